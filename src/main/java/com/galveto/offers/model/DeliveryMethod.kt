/*
 * Holds one delivery method's id and name, filled only by Gson because the setters are private.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DeliveryMethod : Serializable {

    /**
     * Reads the DeliveryMethodId key, not a key named after the property.
     */
    @SerializedName("DeliveryMethodId")
    var weightId: Long = 0
        private set

    @SerializedName("DeliveryMethodName")
    var weightValue: String? = null
        private set


}
