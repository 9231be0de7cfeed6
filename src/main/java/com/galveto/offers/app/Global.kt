/*
 * Reads and writes the signed-in user's session values (auth code, user id, a verified flag, the
 * IsSupllier value and the last location) through PrefData. Every call builds fresh PrefData and
 * Global objects and keeps nothing in them. GetPref decides whether the stored session counts as
 * authenticated. The SavePref overloads write their values and then report a result through
 * GetPref or GetauthPref. The location is kept as a Gson JSON string and parsed back when read.
 */
package com.galveto.offers.app

import android.location.Location
import com.galveto.offers.utility.ParserGson
import com.galveto.offers.utility.PrefData

class Global {

    fun isIsFirestTime(context: BaseActivity): Int {
        return PrefData.Create().getIntPrefs(context, PrefData.Create().IsFirestTime, -1)

    }

    fun getAuthCode(context: BaseActivity): String? {
        return PrefData.Create().getStringPrefs(context, PrefData.Create().AuthCode, null)
    }

    fun setAuthCode(context: BaseActivity, authCode: String) {
        PrefData.Create().setStringPrefs(context, PrefData.Create().AuthCode, authCode)
    }


    /**
     * Returns true only when all three stored values are set: a nonzero user id, a non-empty auth
     * code and a verified flag equal to 1. For example, user id 42 with verified 0 gives false.
     */
    fun GetPref(activity: BaseActivity): Boolean {
        val userId = PrefData.Create().getLongPrefs(activity, PrefData.Create().UserId, 0)
        val authCode = PrefData.Create().getStringPrefs(activity, PrefData.Create().AuthCode, "")
        val verified = PrefData.Create().getIntPrefs(activity, PrefData.Create().verified, 0)

        var result = true

        if (userId == 0L || authCode.equals("", ignoreCase = true) || verified != 1) {
            result = false
        }

        return result // return if this user authinticated previously

    }

    /**
     * Stores the value as its decimal string, so 1L becomes "1". It then returns GetPref on the
     * session already stored, and the new value plays no part in that result.
     */
    fun SavePref(activity: BaseActivity, issuppler: Long): Boolean {
        PrefData.Create().setStringPrefs(activity, PrefData.Create().IsSupllier, issuppler.toString())

        return GetPref(activity)

    }

    /**
     * Sets verified to 1 along with the code and the id, so a later GetPref returns true whenever
     * userId is nonzero and authcode is non-empty.
     */
    fun SavePref(activity: BaseActivity, authcode: String, userId: Long, step: Int): Boolean {
        PrefData.Create().setStringPrefs(activity, PrefData.Create().AuthCode, authcode)
        PrefData.Create().setLongPrefs(activity, PrefData.Create().UserId, userId)
        PrefData.Create().setIntPrefs(activity, PrefData.Create().verified, 1)


        return GetauthPref(activity)
    }

    private fun GetauthPref(activity: BaseActivity): Boolean {
        PrefData.Create().getStringPrefs(activity, PrefData.Create().AuthCode, "0")
        PrefData.Create().getLongPrefs(activity, PrefData.Create().UserId, 0)

        return true

    }

    /**
     * Returns null when PrefData yields null for LastLocation. Otherwise it parses the JSON
     * written by setLocation back into a Location with Gson.
     */
    fun getLocation(context: BaseActivity): Location? {
        val location = PrefData.Create().getStringPrefs(context, PrefData.Create().LastLocation, null)

        return if (location != null) ParserGson.Create().Gson().fromJson(location, Location::class.java) else null
    }

    fun setUserId(context: BaseActivity, userId: Long) {
        PrefData.Create().setLongPrefs(context, PrefData.Create().UserId, userId)

    }

    /**
     * A result of 0 is the value GetPref treats as not signed in.
     */
    fun getUserId(context: BaseActivity): Long {
        return PrefData.Create().getLongPrefs(context, PrefData.Create().UserId, 0)

    }

    /**
     * Gson writes a null location as the JSON text null, which getLocation parses back to null.
     */
    fun setLocation(location: Location?, context: BaseActivity) {
        PrefData.Create().setStringPrefs(context, PrefData.Create().LastLocation, ParserGson.Create().Gson().toJson(location))

    }

    interface Getchanges {
        fun changed(check: Boolean)
    }

    companion object {

        /**
         * Lives on the companion, so one value is shared by every Global instance, and it is never
         * saved to preferences.
         */
        var clientToken: String? = null

        /**
         * Global has no instance fields, so each new instance returned here behaves the same.
         */
        @JvmStatic
        fun Create(): Global {
            return Global()
        }
    }
}
