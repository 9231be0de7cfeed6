package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Category : Serializable {

    /**
     * Gson fills this only from a JSON key literally named "IsSelected=false"; if that key is
     * absent it stays true.
     */
    @SerializedName("IsSelected=false")
    var IsSelected = true

    @SerializedName("CategoryId")
    var CategoryId: Long = 0

    @SerializedName("CategoryName")
    var CategoryName: String? = null

    @SerializedName("CategoryImageURL")
    var CategoryImageURL: String? = null

    @SerializedName("FK_ParentCategoryId")
    var FK_ParentCategoryId: String? = null

    @SerializedName("IsActive")
    var IsActive = false

    @SerializedName("imageLink")
    var imageLink: String? = null
}
