/*
 * Stores lists of locations, categories, statuses, settings, user information and currencies in
 * preferences, using keys from PrefDataConstants. Each getter reads the stored string and
 * objectFromJSON turns it into an ArrayList. Each setter hands the list to PrefData.setObjectPrefs
 * under the same key. Apart from the userDistance field, nothing is kept in memory, so every read
 * goes back to preferences and parses again.
 */
package com.galveto.offers.app

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.galveto.offers.model.Category
import com.galveto.offers.model.Currencies
import com.galveto.offers.model.MLocation
import com.galveto.offers.model.OfferUser
import com.galveto.offers.model.POStatus
import com.galveto.offers.model.setting
import com.galveto.offers.utility.ParserGson
import com.galveto.offers.utility.PrefData

/**
 * The activity is the context for every PrefData read and write made by this instance.
 */
class QuickAccessData(private val baseActivity: BaseActivity) {
    private var userDistance: String? = null

    /**
     * Reads return null both when nothing is stored and when the stored array is empty, as decided
     * in objectFromJSON.
     */
    var MYLOCATION: ArrayList<MLocation>?
        get() = getObject<MLocation>(PrefDataConstants.Create().MYLOCATION, MLocation::class.java)
        set(lMLs) = saveObject(lMLs, PrefDataConstants.Create().MYLOCATION)

    var OFFERS_CATEGORIES_ACTIVE: ArrayList<Category>?
        get() = getObject<Category>(PrefDataConstants.Create().OFFERS_CATEGORIES_ACTIVE, Category::class.java)
        set(lCats) = saveObject<Category>(lCats, PrefDataConstants.Create().OFFERS_CATEGORIES_ACTIVE)

    fun getOFFERS_CATEGORIES_ACTIVE_String() {
        val oFFERS_CATEGORIES_ACTIVE = this.OFFERS_CATEGORIES_ACTIVE
    }

    var OFFERS_CATEGORIES_ACTIVE_WITH_OFFERS: ArrayList<Category>?
        get() = getObject<Category>(PrefDataConstants.Create().OFFERS_CATEGORIES_ACTIVE_WITH_OFFERS, Category::class.java)
        set(lCats) = saveObject<Category>(lCats, PrefDataConstants.Create().OFFERS_CATEGORIES_ACTIVE_WITH_OFFERS)

    var allOfferStatuses: ArrayList<POStatus>?
        get() = getObject<POStatus>(PrefDataConstants.Create().AllOfferStatuses, POStatus::class.java)
        set(lPOStatuses) = saveObject<POStatus>(lPOStatuses, PrefDataConstants.Create().AllOfferStatuses)

    var STATUSES_FOR_PURCHASE_VIEW: ArrayList<POStatus>?
        get() = getObject<POStatus>(PrefDataConstants.Create().GET_STATUSES_FOR_PURCHASE_VIEW, POStatus::class.java)
        set(lPOStatuses) = saveObject<POStatus>(lPOStatuses, PrefDataConstants.Create().GET_STATUSES_FOR_PURCHASE_VIEW)


    var STATUSES_FOR_ORDER_VIEW: ArrayList<POStatus>?
        get() = getObject<POStatus>(PrefDataConstants.Create().STATUSES_FOR_ORDER_VIEW, POStatus::class.java)
        set(lPOStatuses) = saveObject<POStatus>(lPOStatuses, PrefDataConstants.Create().STATUSES_FOR_ORDER_VIEW)

    // user settings
    fun setUserDistance(userDistance: String?) {
        this.userDistance = userDistance

    }

    /**
     * Scans the stored UserSettings list for the first entry whose SettingName equals
     * "OfferDistance" and returns its SettingValue. It returns null when no settings are stored or
     * none match. It reads preferences, not the userDistance field.
     */
    fun getUserDistance(): String? {
        val objects =
                getObject<setting>(PrefDataConstants.Create().UserSettings, setting::class.java)
        if (objects != null) {
            // Stream, filter and findFirst require Android API level 24 or higher.
            val setting = objects.stream().filter { setting -> setting.SettingName.equals("OfferDistance") }
                    .findFirst().orElse(null)
            if (setting != null) {


                return setting.SettingValue
            } else
                return null

        } else
            return null
    }

    /**
     * Replaces the whole stored settings list, which getUserDistance then searches.
     */
    fun saveUserSettings(setting: ArrayList<setting>) {


        saveObject(setting, PrefDataConstants.Create().UserSettings)


    }

    // user information
    var userInformation: ArrayList<OfferUser>?
    get() = getObject<OfferUser>(PrefDataConstants.Create().USER_INFORMATION, OfferUser::class.java)
    set(users) = saveObject<OfferUser>(users,PrefDataConstants.Create().USER_INFORMATION)


// currency
    var currencies: ArrayList<Currencies>?
    get() = getObject<Currencies>(PrefDataConstants.Create().ALL_CURRENCY, Currencies::class.java)
    set(currencies) = saveObject(currencies, PrefDataConstants.Create().ALL_CURRENCY)


//GENERICS
    private fun <CLS> getObject(key: String, c: Class<CLS>): ArrayList<CLS>? {
        // Passes null as the default, so an absent string reaches objectFromJSON as null and
        // yields a null list.
        return objectFromJSON(PrefData.Create().getStringPrefs(baseActivity, key, null), c)
    }

    private fun <CLS> saveObject(value: ArrayList<CLS>?, key: String) {
        PrefData.Create().setObjectPrefs(baseActivity, value, key)
    }

    /**
     * Returns null for a null or empty string, JSON null, any non-array value or an empty array.
     * For example, "[]" gives null, while an array with one object gives a one-item list.
     */
    private fun <CLS> objectFromJSON(stringData: String?, cls: Class<CLS>): ArrayList<CLS>? {
        if (stringData == null || stringData.isEmpty()) return null
        // Parses into a generic JsonElement first, so the shape can be checked before any element
        // is mapped.
        val e = ParserGson.Create().Gson().fromJson(stringData, JsonElement::class.java)
                ?: return null
        if (e.isJsonNull) return null
        if (!e.isJsonArray) return null
        val res = ArrayList<CLS>()
        // Each element is mapped with a new default Gson rather than the ParserGson instance, so
        // element mapping uses Gson's defaults.
        for (je in e.asJsonArray) res.add(Gson().fromJson<CLS>(je, cls))
        return if (res.isEmpty()) null else res
    }


}
