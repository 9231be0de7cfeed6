/*
 * Holds two JSON fields mapped by Gson, which read 0 and false when their keys are absent.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class CanOrderModel {
    @SerializedName("CanOrder")
    var CanOrder: Int = 0
    @SerializedName("UpdateProfile")
    var UpdateProfile: Boolean = false
}
