/*
 * Reads and writes values in one private SharedPreferences file named by PREFERENCE, with the key
 * names kept as fields. Every writer uses commit, so it blocks until the write is stored and
 * returns whether it succeeded. Every reader returns the given default when the key is absent.
 * Instances hold no state beyond the key strings, so Create can be called freely.
 */
package com.galveto.offers.utility

import android.content.Context
import com.galveto.offers.app.BaseActivity

class PrefData  {
    val PREFERENCE = "SHOPPINGLIST"
    var UserId = "UserId"
    var LenvoToken = "LenvoToken"
    var IsSupllier = "IsSupllier"
    var Step = "Step"
    var verified = "verified"
    var AuthCode = ""
    var IsFirestTime = "IsFirestTime"
    var LastLocation = "LASTLOCATION"

    /**
     * Passing a null value removes the key, under SharedPreferences rules.
     */
    fun setStringPrefs(context: BaseActivity, prefKey: String, value: String?): Boolean {
        val pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        return pref.edit().putString(prefKey, value).commit()
    }

    fun getStringPrefs(context: BaseActivity, prefKey: String, defaultValue: String?): String? {
        val pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        return pref.getString(prefKey, defaultValue)
    }

    fun setIntPrefs(context: BaseActivity, prefKey: String, value: Int): Boolean {
        val pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        return pref.edit().putInt(prefKey, value).commit()
    }

    fun setLongPrefs(context: BaseActivity, prefKey: String, value: Long): Boolean {
        val pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        return pref.edit().putLong(prefKey, value).commit()
    }

    fun getLongPrefs(context: BaseActivity, prefKey: String, defaultValue: Long): Long {
        val pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        return pref.getLong(prefKey, defaultValue)
    }

    fun getIntPrefs(context: BaseActivity, prefKey: String, defaultValue: Int): Int {
        val pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        return pref.getInt(prefKey, defaultValue)
    }

    /**
     * Removes every key in this file, not only the keys named by the fields.
     */
    fun clearWholePreference(context: BaseActivity): Boolean {
        val pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        return pref.edit().clear().commit()
    }

    fun remove(context: BaseActivity, prefKey: String): Boolean {
        val pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        return pref.edit().remove(prefKey).commit()
    }

    /**
     * Stores obj as JSON text produced by ParserGson's Gson, so reading it back needs the same
     * configuration; a null activity writes nothing, and a null obj is stored as the JSON text
     * null.
     */
    fun setObjectPrefs(activity: BaseActivity?, obj: Any?, key: String): Unit {
        if (activity == null) {
            return;
        }
        setStringPrefs(activity, key, ParserGson.Create().Gson().toJson(obj))
    }

    companion object {
        fun Create(): PrefData {
            return PrefData();
        }
    }




}
