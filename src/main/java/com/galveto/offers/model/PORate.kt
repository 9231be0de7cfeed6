/*
 * Holds one purchase order awaiting a rating, filled by Gson from the JSON keys in the
 * annotations. The three helper methods read HasSupplierRating to pick which side of the order to
 * show, so it must be set before any of them is called.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import com.galveto.offers.R
import com.galveto.offers.utility.Utility
import java.io.Serializable

class PORate : Serializable {
    @SerializedName("POId")
    var POId: Long = 0

    @SerializedName("Delivery_RecepientName")
    var Delivery_RecepientName: String? = null

    @SerializedName("CompanyName")
    var CompanyName: String? = null

    @SerializedName("FK_POStatus")
    var FK_POStatus: Long? = 0

    @SerializedName("CustomerImagePath")
    var CustomerImagePath: String? = null

    @SerializedName("CompanyLogoFilePath")
    var CompanyLogoFilePath: String? = null

    /**
     * Has no SerializedName, so it keeps false unless a JSON key with the same name or the calling
     * code sets it.
     */
    var HasSupplierRating : Boolean = false

    // The customer's image when rating as supplier, otherwise the company logo
    fun getPic(): String {
        // Always requests a 150 by 150 version of whichever path is chosen, even when that path is
        // null.
        return Utility.create().ResizeImage(150, 150, if (HasSupplierRating) CustomerImagePath else CompanyLogoFilePath)

    }

    fun getname(): String {

        // orEmpty turns a missing name into an empty string, so the caller always gets a non-null
        // String.
        return if (HasSupplierRating) Delivery_RecepientName.orEmpty() else CompanyName.orEmpty()

    }

    fun getmessage(): Int {
        // Returns a string resource id, not text, so the caller must resolve it through a Context.
        return if (HasSupplierRating) R.string.howwasyoursell else R.string.howwasyourpurchase
        
    }

}
