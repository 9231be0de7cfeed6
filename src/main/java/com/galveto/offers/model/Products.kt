/*
 * Holds one purchasable product or subscription as read from JSON, with nearly all values kept as
 * strings. The caller must parse prices, counts and flags itself.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class Products {

    /**
     * "ProductID" and the "ProductId" key below are different JSON names, so each field is filled
     * on its own and either one may stay null.
     */
    @SerializedName("ProductID")
    var ProductID: String? = null

    @SerializedName("ProductName")
    var ProductName: String? = null

    @SerializedName("ProductDescription")
    var ProductDescription: String? = null

    @SerializedName("ProductMainImagePath")
    var ProductMainImagePath: String? = null

    @SerializedName("AllowMultiplePurchase")
    var AllowMultiplePurchase: String? = null

    @SerializedName("ProductPriceUSD")
    var ProductPriceUSD: String? = null

    @SerializedName("DurationCount")
    var DurationCount: String? = null

    @SerializedName("DurationTypeString")
    var DurationTypeString: String? = null

    /**
     * Like ProductID, this has a second spelling, "AllowAutoRenewal", further down, and each
     * spelling fills its own field.
     */
    @SerializedName("AllowAutoRenual")
    var AllowAutoRenual: String? = null
    /**
     * Stays false when the key is absent, so a missing flag reads as not a subscription.
     */
    @SerializedName("IsSubscription")
    var IsSubscription: Boolean=false
    @SerializedName("FK_CategoryID")
    var FK_CategoryID: String? = null
    @SerializedName("StoreProductID")
    var StoreProductID: String? = null
    @SerializedName("ProductId")
    var ProductId: String? = null
    @SerializedName("ProductPricePerDuration")
    var ProductPricePerDuration: String? = null
    @SerializedName("AllowAutoRenewal")
    var AllowAutoRenewal: String? = null
    /**
     * Stays 0 unless the JSON sends "pic".
     */
    @SerializedName("pic")
    var pic: Int = 0


}
