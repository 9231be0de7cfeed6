/*
 * Holds a place name with latitude and longitude. Both constructors fill the Gson-mapped fields
 * and a second set of plain fields with the same values.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MLocation : Serializable {
    @SerializedName("LocationName")
    var LocationName: String? = null

    @SerializedName("Lat")
    var Lat: Double = 0.toDouble()

    @SerializedName("Lng")
    var Lng: Double = 0.toDouble()

    /**
     * Has no SerializedName, so Gson matches the JSON key Lat2 itself. A JSON object holding only
     * Lat and Lng leaves it at 0.0.
     */
    var Lat2: Double = 0.toDouble()
    var Lng2: Double = 0.toDouble()
    var LocationName2: String? = null

    /**
     * Used by Gson and by callers without a position, it sets every coordinate to 0.0 and both
     * names to null.
     */
    constructor() : this(0.0, 0.0)

    /**
     * MLocation(31.9, 35.9) sets Lat and Lat2 to 31.9 and Lng and Lng2 to 35.9, and leaves both
     * names null.
     */
    constructor(lat: Double, lng: Double, locationName: String? = null) {
        this.Lat2 = lat
        this.Lng2 = lng
        this.LocationName2 = locationName
        this.LocationName = locationName
        this.Lat = lat
        this.Lng = lng
    }
}
