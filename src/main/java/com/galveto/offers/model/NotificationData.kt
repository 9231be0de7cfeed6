/*
 * Turns a notification's JSON payload into a view name and a free-form Data element. The payload
 * can be loaded into an existing instance, which is then queried for an offer or PO id. Parsing
 * goes through a temporary instance whose two fields are copied over. Both fields are cleared
 * first, so empty or null input leaves a blank instance.
 */
package com.galveto.offers.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.galveto.offers.app.NotificationConstants
import com.galveto.offers.utility.ParserGson

class NotificationData {
    @SerializedName("ViewName")
    var ViewName: String? = null

    @SerializedName("Data")
    var Data: JsonElement? = null

    fun setData(json: String?) {
        ViewName = null
        Data = null
        // Malformed JSON is not caught here, so Gson's exception reaches the caller after both
        // fields have already been cleared.
        if (json != null && !json.isEmpty()) {
            val data = ParserGson.Create().Gson().fromJson(json, NotificationData::class.java)
            if (data != null) {
                ViewName = data.ViewName
                Data = data.Data
            }
        }
    }

    /**
     * Returns null when ViewName is null or empty. Otherwise it returns NotificationConstants'
     * fraggmentsRoot with ViewName appended.
     */
    val viewNameString: String?
        get() = if (ViewName == null || ViewName!!.isEmpty()) {
            null
        } else NotificationConstants.Create().fraggmentsRoot + ViewName

    /**
     * An ordinary member function with the same body as setData, not a constructor, so calling it
     * resets and reloads an existing instance.
     */
    fun NotificationData(json: String?) {
        ViewName = null
        Data = null
        if (json != null && !json.isEmpty()) {
            val data = ParserGson.Create().Gson().fromJson(json, NotificationData::class.java)
            if (data != null) {
                ViewName = data.ViewName
                Data = data.Data
            }
        }

    }

    /**
     * With Data {"OfferId": 42} this returns 42. With {"POId": 7}, or with no Data, it returns -1.
     * asJsonObject throws if Data is not a JSON object.
     */
    fun getOfferId(): Long {
        if (Data == null) {
            return -1
        }
        if (Data!!.asJsonObject.has("OfferId")) {
            return Data!!.asJsonObject.get("OfferId").asLong
        }
        return -1
    }

    /**
     * Same lookup as getOfferId, but for the POId key, again with -1 when absent.
     */
    fun getPOId(): Long {
        if (Data == null) {
            return -1
        }
        if (Data!!.asJsonObject.has("POId")) {
            return Data!!.asJsonObject.get("POId").asLong
        }
        return -1
    }
}
