/*
 * Holds one setting for a user as a name and value pair, with the value kept as text.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class setting  {
    @SerializedName("FK_UserId")
    var FK_UserId: Long = 0L
    @SerializedName("SettingName")
    var SettingName: String? = null
    @SerializedName("SettingValue")
    var SettingValue: String? = null
}
