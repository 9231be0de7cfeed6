/*
 * Describes one order status as read from JSON, with the key names the server may send listed in
 * each annotation.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class POStatus {
    /**
     * Gson accepts "Serial" or "id" here; if both appear, the one read last wins.
     */
    @SerializedName(value = "Serial", alternate = ["id"])
    var Serial: Long = 0

    @SerializedName(value = "StatusName", alternate = ["Status","name"])
    var StatusName: String? = null


    @SerializedName("ActionStatusName")
    var ActionStatusName: String? = null

    @SerializedName("ActionStatusName_Secondary")
    var ActionStatusName_Secondary: String? = null
}
