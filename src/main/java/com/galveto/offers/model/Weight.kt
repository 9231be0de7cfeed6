/*
 * Holds one weight option from JSON. Its private setters leave only Gson able to fill it.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Weight : Serializable {

    @SerializedName("Id")
    var weightId: Long = 0L
        private set

    @SerializedName("Value")
    var weightValue: String? = null
        private set
}
