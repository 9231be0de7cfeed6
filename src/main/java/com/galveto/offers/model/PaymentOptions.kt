/*
 * Holds one payment choice read from JSON, and says whether it needs extra details and how to
 * describe them.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentOptions : Serializable {
    /**
     * The private setters keep other Kotlin code from changing these values, while Gson still
     * fills the fields through reflection.
     */
    @SerializedName("Id")
    var paymentId: Long = 0L
        private set

    @SerializedName("Value")
    var paymentValue: String? = null
        private set

    @SerializedName("HasExtraDetails")
    var isHasExtraDetails = false
        private set

    @SerializedName("ExtraDetailsDescription")
    var extraDetailsDescription: String? = null
        private set

}
