/*
 * Holds one category as Gson reads it from the server's JSON, keyed by the names in each
 * SerializedName annotation. A key missing from the JSON leaves the default shown. Serializable
 * lets the whole object be written out with its fields.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Category : Serializable {

    /** Unselected unless the server says otherwise. */
    @SerializedName("IsSelected")
    var IsSelected = false

    @SerializedName("CategoryId")
    var CategoryId: Long = 0

    @SerializedName("CategoryName")
    var CategoryName: String? = null

    @SerializedName("CategoryImageURL")
    var CategoryImageURL: String? = null

    /**
     * Kept as text while CategoryId is a Long, so matching a child to its parent needs a
     * conversion first.
     */
    @SerializedName("FK_ParentCategoryId")
    var FK_ParentCategoryId: String? = null

    @SerializedName("IsActive")
    var IsActive = false

    @SerializedName("imageLink")
    var imageLink: String? = null
}
