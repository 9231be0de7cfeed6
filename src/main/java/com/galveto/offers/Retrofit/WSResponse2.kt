/*
 * Untyped variant of the response envelope with the same fields, but DataFromServer is kept as a
 * raw JsonElement. Callers reach only its DataRows member. getData delegates to getDataRows, which
 * returns null unless the payload is a JSON object holding a non-null DataRows value.
 */
package com.galveto.offers.Retrofit

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class WSResponse2 {

    /**
     * Status
     */
    @SerializedName("Status")
    var status: Int = 0
        private set

    /**
     * Error Message
     * */
    @SerializedName("Message")
    var message: String? = null
        private set

    /**
     * UserID
     * */
    @SerializedName("UserId")
    var userId: Long? = null
        private set

    /**
     * Auth code returned by the server
     * */
    @SerializedName("AuthCode")
    var authCode: String? = null
        private set


    /**
     * Private: only getDataRows and toString read it, so callers see the rows and never the whole
     * payload.
     */
    @SerializedName("DataFromServer")
    private val DataFromServer: JsonElement? = null


    /**
     * Token returned by the server
     * */
    @SerializedName("LenvoToken")
    private var LenvoToken: String? = null

    @SerializedName("WebServiceName")
    var WebServiceName: String? = null

    /**
     * Serialize serverResponse to String
     *
     * @return serverResponse as String
     */
    override fun toString(): String {
        var result = ("WSResponse{"
                + "Status='" + status + '\''.toString()
                + ", Message='" + message + '\''.toString()
                + ", UserId='" + userId + '\''.toString()
                + ", AuthCode='" + authCode + '\''.toString()
                + ", LenvoToken='" + LenvoToken + '\''.toString()
                + ", WebServiceName='" + WebServiceName + '\''.toString())
        // This is the same fallback as in WSResponse: if rendering the payload throws, only the
        // closing brace is added.
        try {
            result += ", data=" + DataFromServer + '}'.toString()
        } catch (ex : Exception){
            result += ('}'.toString())
        }

        return result
    }


    fun getData() : JsonElement?{
        return getDataRows()
    }

    fun getDataRows() : JsonElement?{
        val json = DataFromServer
        if (json == null) return null
        if (json.isJsonNull)
            return null
        else {
            // asJsonObject throws IllegalStateException for an array or primitive payload, so only
            // objects get past here. For example, {"DataRows":[1]} yields the array, while {}
            // yields null.
            val dataFromServer = json.asJsonObject

            if (dataFromServer.isJsonNull)
                return null
            else {
                //Check if Json Exists
                if (!json.asJsonObject.has("DataRows"))
                    return null
                //Return DataRows only if it is not Json null
                val data = json.asJsonObject.get("DataRows")

                // An explicit "DataRows": null arrives as JsonNull and is turned into null, so
                // callers handle only one empty case.
                return if (!data.isJsonNull)
                    data
                else{
                    null
                }
            }
        }


    }
}
