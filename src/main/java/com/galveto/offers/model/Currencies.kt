/*
 * Holds a currency's id and symbol as read by Gson.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class Currencies {
    @SerializedName("CurrencyId")
    var CurrencyId: Int = 0

    @SerializedName("CurrencySymbol")
    var CurrencySymbol: String? = null

}
