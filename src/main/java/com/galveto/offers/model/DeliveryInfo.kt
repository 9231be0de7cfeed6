/*
 * Holds a delivery quote read by Gson. The private setters leave Gson, which writes fields
 * directly, as the only thing able to fill them.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The Delivery charge is an Int, while both totals are Doubles.
 */
class DeliveryInfo : Serializable {

    @SerializedName("Delivery")
    var delivary = 0
        private set

    @SerializedName("Total")
    var total: Double = 0.0
        private set

    @SerializedName("TotalPriceWithoutDelivery")
    var itemPrice: Double = 0.0
        private set

}
