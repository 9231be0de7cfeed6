/*
 * Generic envelope filled from a service response by Gson through the SerializedName keys. It
 * carries a status, message, user id, auth code, a token, the service name and a payload typed by
 * T. The setters on the common fields are private, so code outside the class can only read them.
 * toString renders every field, the payload last.
 */
package com.galveto.offers.Retrofit

import com.google.gson.annotations.SerializedName

class WSResponse<T> {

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


    @SerializedName("DataFromServer")
    var DataFromServer : DataFromServer<T>? = null
    /**
     * This is a read-only view of the same field. The JVM name dataFromServer avoids a clash with
     * the getDataFromServer getter Kotlin generates for DataFromServer.
     */
    val dataFromServer: DataFromServer<T>? @JvmName("dataFromServer") get() = DataFromServer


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
        // If the payload's own toString throws, the string is closed with a brace and the data
        // part is left out.
        try {
            result += ", data=" + DataFromServer + '}'.toString()
        } catch (ex : Exception){
            result += ('}'.toString())
        }

        return result
    }
}
