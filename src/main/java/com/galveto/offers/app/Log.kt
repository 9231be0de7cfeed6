/*
 * Wraps android.util.Log so that every call runs only while LOG is true. The e method logs the
 * text "null" when the message is null.
 */
package com.galveto.offers.app

object Log {

    /**
     * Being const, setting it to false turns all four wrappers into no-ops.
     */
    const val LOG = true

    fun i(tag: String?, string: String?) {
        if (LOG)
            android.util.Log.i(tag, string!!)
    }

    @JvmStatic
    fun e(tag: String?, string: String?) {
        if (LOG) {
            if (string == null) android.util.Log.e(tag, "null")
            else
                android.util.Log.e(tag, string)
        }
    }

    fun v(tag: String?, string: String?) {
        if (LOG)
            android.util.Log.v(tag, string!!)
    }

    fun w(tag: String?, string: String?) {

        if (LOG)
            android.util.Log.w(tag, string!!)
    }
}
