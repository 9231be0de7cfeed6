/*
 * Holds a named spot with its city and image url, read from the JSON keys given on each field.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class TouristSpot(@field:SerializedName("name")
                  var name: String, @field:SerializedName("city")
                  var city: String, @field:SerializedName("url")
                  var url: String) {

    /**
     * Labels name as CategoryName and city as title, and leaves out url.
     */
    override fun toString(): String {
        return "TouristSpot{" +
                "CategoryName='" + name + '\'' +
                ", title='" + city + '\'' +
                '}'
    }
}
