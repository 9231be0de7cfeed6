/*
 * Holds one product category as read from JSON, including the colour used to show it.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class ProductsCategories {


    @SerializedName("CategoryId")
    var CategoryId: String? = null
    @SerializedName("CategoryName")
    var CategoryName: String? = null
    @SerializedName("CategoryTitle")
    var CategoryTitle: String? = null
    @SerializedName("CategoryDescription")
    var CategoryDescription: String? = null
    /**
     * Kept as a string, so callers must compare its text rather than test a boolean.
     */
    @SerializedName("Isactive")
    var Isactive: String? = null
    @SerializedName("CategoryPicturePath")
    var CategoryPicturePath: String? = null
    /**
     * The class has a no-argument constructor, so Gson runs this initializer, and "#ff0000" stays
     * when the key is missing.
     */
    @SerializedName("Background_Color")
    var Background_Color: String = "#ff0000"


}
