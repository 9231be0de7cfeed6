/*
 * Holds one id and value pair for a dimension, read by Gson. Outside code can only read it.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Dimensions : Serializable {


    @SerializedName("Id")
    var dimensionId: Long = 0
        private set

    @SerializedName("Value")
    var dimensionValue: String? = null
        private set

}
