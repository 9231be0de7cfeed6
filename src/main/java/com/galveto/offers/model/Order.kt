/*
 * Describes one purchase order as Gson reads it from JSON: offer details, price and currency,
 * status codes, rating, and the delivery recipient and location. It extends BaseListItem so it can
 * be handed to code that works with that base type, and it is Serializable for Java serialization.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import com.galveto.offers.base.BaseListItem
import java.io.Serializable

class Order : BaseListItem()  , Serializable {
    @SerializedName("Serial")
    var Serial : Long = 0


    @SerializedName("StatusName")
    var StatusName : String? = null

    @SerializedName("TotalPrice")
    var TotalPrice  = 0.0

   @SerializedName("FK_OfferId")
   var FK_OfferId : Long = 0

    @SerializedName("UserId")
    var UserId : Long = 0

    @SerializedName("rating")
     var rating  = 0
    /**
     * These codes are read as Float, while Serial, FK_OfferId and FK_POStatus are Long, so
     * comparing them with integer constants needs a conversion.
     */
    @SerializedName("FK_PaymentMethod")
    var FK_PaymentMethod  = 0f
    @SerializedName("FK_Currency")
    var FK_Currency  = 0f


    @SerializedName("OfferName")
    var OfferName : String? = null

    @SerializedName("OfferTitle")
    var OfferTitle : String? = null

    @SerializedName("review")
    private var review : String? = null

    @SerializedName("SYS_AddDateTime")
    var SYS_AddDateTime : String? = null

    @SerializedName("SYS_ModifyDateTime")
    var SYS_ModifyDateTime : String? = null


    @SerializedName("FK_POType")
    var FK_POType : Int =0

    @SerializedName("FK_POStatus")
    var FK_POStatus : Long =0

    /**
     * Only Gson, which sets fields by reflection, or code inside this class can assign it; other
     * classes can only read it.
     */
    @SerializedName("Delivery_Photo")
    var Delivery_Photo : String? = null
        private set

    @SerializedName("Delivery_addressDetails")
    var Delivery_addressDetails : String? = null

    @SerializedName("Delivery_Latitude")
    var Delivery_Latitude : String? = null

    @SerializedName("Delivery_Longitude")
    var Delivery_Longitude : String? = null

    @SerializedName("Delivery_PhoneNumber")
    var Delivery_PhoneNumber : String? = null


    @SerializedName("Delivery_RecepientName")
    var Delivery_RecepientName : String? = null


    @SerializedName("Delivery_RecepientImagePath")
    var Delivery_RecepientImagePath : String? = null


    @SerializedName("RowNum")
    var RowNum = 0L


    @SerializedName("CurrencySymbol")
    private var CurrencySymbol : String? = null

    @SerializedName("ShowStatusButton")
    var ShowStatusButton : Boolean  = false

    @SerializedName("OfferDescription")
    var OfferDescription : String? = null

    @SerializedName("OfferPicturePath")
    var OfferPicturePath : String? = null

}
