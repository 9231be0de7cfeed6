/*
 * Holds server-supplied default settings for delivery, pickup, reservation and purchase, filled by
 * Gson field by field.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DefulteValues : Serializable {

    @SerializedName("FK_DeliveryMethods")
    var FK_DeliveryMethods: Int = 0

    @SerializedName("SupplierId")
    var SupplierId: Float = 0.toFloat()

    @SerializedName("AllowReservation")
    var AllowReservation: Boolean = false

    @SerializedName("AllowPurchase")
    var AllowPurchase: Boolean = false

    @SerializedName("DeliveryWithinDays")
    var DeliveryWithinDays: Int = 0

    @SerializedName("PickUpWithinDays")
    var PickUpWithinDays: Float = 0.toFloat()

    @SerializedName("FixedDeliveryDistance")
    var FixedDeliveryDistance: Double = 0.toDouble()

    /**
     * Fees and distance are stored as read; nothing in this class combines them into a price.
     */
    @SerializedName("DeliveryFixedFees")
    var DeliveryFixedFees: Double = 0.toDouble()

    @SerializedName("ExtraFeesPerKM")
    var ExtraFeesPerKM: Double = 0.toDouble()

}
