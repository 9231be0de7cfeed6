/*
 * Holds a country record together with currency details, all read by Gson from flat JSON keys.
 * Unlike most models here it is not Serializable, so it cannot be written out through Java
 * serialization.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class ItemInfo {

    @SerializedName("CountryId")
    var CountryId: Int = 0
    @SerializedName("CountryName")
    var CountryName: String? = null
    @SerializedName("CountryPrefix")
    var CountryPrefix: String? = null
    @SerializedName("CountryPhoneCode")
    var CountryPhoneCode: Int = 0
    @SerializedName("CountryGeInfo")
    var CountryGeInfo: String? = null
    /**
     * Both the country's currency key and a separate CurrencyId are kept as sent; nothing here
     * checks that they agree.
     */
    @SerializedName("FK_CountryCurrency")
    var FK_CountryCurrency: Int = 0
    @SerializedName("CurrencyId")
    var CurrencyId: Int = 0
    @SerializedName("CurrencyName")
    var CurrencyName: String? = null
    @SerializedName("CurrencySymbol")
    var CurrencySymbol: String? = null
    /**
     * A plain count read from the server; this class never applies it to any value.
     */
    @SerializedName("DecimalDigits")
    var DecimalDigits: Int = 0
    @SerializedName("IsDefault")
    var IsDefault: Boolean = false
}
