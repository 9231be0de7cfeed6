/*
 * Holds one points transaction for a user as read from JSON, including the running total and the
 * time of the operation.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Points : Serializable {
    @SerializedName("PointID")
    var PointID: Int = 0

    @SerializedName("Points")
    var points: Int = 0

    /**
     * Read straight from the server and never summed locally.
     */
    @SerializedName("SumPoint")
    var sumPoint: Int = 0

    @SerializedName("OperationDate")
    var OperationDate: String? = null

    @SerializedName("PointDetails")
    var PointDetails: String? = null

    @SerializedName("FK_UserID")
    var FK_UserID: Int = 0
}
