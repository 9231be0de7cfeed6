/*
 * Gson-mapped wrapper whose DataRows list CallbackHandler checks to pick the hook.
 */
package com.galveto.offers.Retrofit

import com.google.gson.annotations.SerializedName

class DataFromServer<T> {
    @SerializedName("DataRows")
    var dataRows: ArrayList<T> = ArrayList<T>()
    val DataRows: ArrayList<T> @JvmName("DataRows") get() = dataRows
}
