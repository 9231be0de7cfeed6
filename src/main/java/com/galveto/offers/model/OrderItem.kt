/*
 * Holds one line of an order as Gson maps it. The offer, unit price and quantity are Float, while
 * the line total stays the server's text in OfferTotalPrice.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class OrderItem {
    @SerializedName("Serial")
    var Serial = 0L

    @SerializedName("FK_POSerial")
    var FK_POSerial = 0f

    @SerializedName("CurrencySymbol")
    var CurrencySymbol : String? = null

    @SerializedName("FK_OfferID")
    var FK_OfferID = 0f

    @SerializedName("OfferName")
    var OfferName : String? = null

    @SerializedName("OfferTitle")
    var offerTitle : String? = null
    @SerializedName("OfferDescription")
    var offerDescription : String? = null

    @SerializedName("OfferPrice")
    var OfferPrice  = 0f

    @SerializedName("Quantity")
    var Quantity  = 0f

    /**
     * Because this is kept as text, the total is not derived from OfferPrice times Quantity here.
     */
    @SerializedName("OfferTotalPrice")
    var OfferTotalPrice : String? = null
}
