/*
 * Holds a commission rate and its description from the server, read-only outside Gson.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FinalPrice : Serializable {


    /**
     * Stored exactly as sent; this class does no percent arithmetic on it.
     */
    @SerializedName("CommissionPercentage")
    var percentage: Double = 0.toDouble()
        private set

    @SerializedName("CommissionDescription")
    var note: String? = null
        private set


}
