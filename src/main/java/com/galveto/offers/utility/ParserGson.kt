/*
 * Turns a JSON array, given either as a string or as a parsed element, into a list of objects of
 * one class and reports the list through an OnParsComplete callback. It also builds the Gson
 * configuration used elsewhere. The fragment and activity overloads drop the call with no callback
 * when the fragment is detached or the activity is null. The string overload parses first, and
 * every overload ends in the JsonElement version.
 */
package com.galveto.offers.utility

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.BaseFragment
import com.galveto.offers.interfaces.OnParsComplete
import java.util.ArrayList
import java.util.Date

class ParserGson {
    companion object {
        @JvmStatic
        fun Create(): ParserGson {
            return ParserGson();
        }
    }

    /**
     * Only a non-null JSON array passes; a JSON object or primitive leads to OnError.
     */
    private fun isJsonValid(jsonData: JsonElement?): Boolean {
        if (jsonData == null || jsonData.isJsonNull) return false
        return if (!jsonData.isJsonArray) false else true
    }

    private fun toJson(stringData: String?): JsonElement? {
        // Null or empty text gives null, which the array check then rejects.
        if (stringData == null || stringData.isEmpty()) return null
        return Create().Gson().fromJson(stringData, JsonElement::class.java)
    }

    fun <CLS> objectFromJSON(fragment: BaseFragment, jsonData: JsonElement?, cls: Class<CLS>?, onParsComplete: OnParsComplete<CLS>?) {
        if (!fragment.isAdded) {
            return
        }
        objectFromJSON(jsonData, cls, onParsComplete)
    }

    fun <CLS> objectFromJSON(activity: BaseActivity?, jsonData: JsonElement?, cls: Class<CLS>?, onParsComplete: OnParsComplete<CLS>?) {
        if (activity == null) {
            return
        }
        objectFromJSON(jsonData, cls, onParsComplete)
    }

    fun <CLS> objectFromJSON(jsonData: String?, cls: Class<CLS>?, onParsComplete: OnParsComplete<CLS>?) {
        objectFromJSON(toJson(jsonData), cls, onParsComplete)
    }

    /**
     * onParsComplete must be non-null. An empty array still reaches onParsed, with
     * an empty list. Elements are parsed with a plain Gson, so the date adapter and lenient
     * setting from Gson() do not apply to them.
     */
    fun <CLS> objectFromJSON(jsonData: JsonElement?, cls: Class<CLS>?, onParsComplete: OnParsComplete<CLS>?) {
        if (!isJsonValid(jsonData)) {
            onParsComplete!!.OnError()
            return
        }
        val parsedObjects: ArrayList<CLS> = ArrayList<CLS>()
        for (je in jsonData!!.getAsJsonArray()) {
            parsedObjects.add(com.google.gson.Gson().fromJson<CLS>(je, cls))
        }
        onParsComplete!!.onParsed(parsedObjects)
    }

    fun Gson(): Gson {
        val builder = GsonBuilder()
        // GsonBuilder methods change the builder itself, so null serialization and the date
        // adapter reach the Gson created below even though the result of this line is dropped.
        builder.serializeNulls()?.registerTypeAdapter(Date::class.java, JsonDateDeserializer())?.create()
        builder.setLenient()
        return builder.create()
    }
   fun <CLS> objectFromJSON2(fragment: BaseFragment, data: JsonElement?, java: Class<CLS>, onParsComplete: OnParsComplete<CLS>) {
    }
}
