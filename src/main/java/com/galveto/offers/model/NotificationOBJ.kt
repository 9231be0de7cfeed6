/*
 * Holds one notification list entry as Gson reads it, with subject, bodies, time and read flag.
 * Outside code can only read these fields. The paramKey getter turns the notification's parameters
 * into a NotificationData for navigation. The parameters come from ParamKey when sent, else from
 * parsing the redirect URL as JSON. The parsed result is stored back into ParamKey, so reading
 * paramKey changes the object.
 */
package com.galveto.offers.model

import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.galveto.offers.base.BaseListItem
import com.galveto.offers.utility.ParserGson

class NotificationOBJ : BaseListItem() {


    @SerializedName("NotificationSubject")
    var notificationSubject: String? = null
        private set

    @SerializedName("NotificationBody")
    var notificationBody: String? = null
        private set
    @SerializedName("PlainNotificationBody")
    var plainNotificationBody: String? = null
        private set

    @SerializedName("NotificationDateTime")
    var notificationDateTime: String? = null
        private set

    @SerializedName("IsRead")
    var isRead = false
        private set

    @SerializedName("NotificationRedirectURL")
    private var NotificationRedirectURL: String? = null

    @SerializedName("ParamKey")
    private var ParamKey: JsonElement? = null
    @SerializedName("NotificationSerial")
    private var NotificationSerial: Long = 0

    @SerializedName("NotificationTitle")
    private var NotificationTitle: String? = null


    // Falls back to parsing the redirect URL as JSON when no ParamKey was sent
    val paramKey: NotificationData?
        get() {
            // Runs again on every read while ParamKey stays null, for example when the redirect
            // URL is not valid JSON.
            if (ParamKey == null || ParamKey!!.toString().isEmpty()) {
                var jsonElement: JsonElement? = null
                try {
                    // Gson returns null for a null redirect URL.
                    jsonElement = ParserGson.Create().Gson().fromJson(NotificationRedirectURL, JsonElement::class.java)
                } catch (exception: JsonSyntaxException) {
                }

                ParamKey = jsonElement
            }
            // Each read builds a new NotificationData. A redirect URL of
            // {"ViewName":"X","Data":{"OfferId":5}} yields ViewName X, and getOfferId on the
            // result returns 5.
            return if (ParamKey == null || ParamKey!!.toString().isEmpty()) null else ParserGson.Create().Gson().fromJson(ParamKey, NotificationData::class.java)
        }

}
