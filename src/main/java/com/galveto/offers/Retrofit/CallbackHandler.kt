/*
 * Base Retrofit callback that sorts each WSResponse reply into success with rows, success without
 * rows, or failure, and retries transient problems first. Each retry enqueues a clone of the
 * original call with this same handler. So retryCount persists across attempts, and network
 * failures and -1/-2 statuses share one budget. Subclasses implement the three abstract hooks.
 * When the bound fragment is detached, replies and failures are dropped without calling any hook.
 */
package com.galveto.offers.Retrofit

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.galveto.offers.Notification
import com.galveto.offers.R
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.utility.PrefData
import com.google.android.material.snackbar.Snackbar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class CallbackHandler<T> : Callback<WSResponse<T>> {
    /**
     * Shared by all clones of the call, and reset only by ShowRetry.
     */
    private var retryCount: Int = 0
    private val call: Call<WSResponse<T>>?
    private val fragment: Fragment?
    private var activity: BaseActivity? = null
    private var showdialog: Boolean = true
    private var showRetrudialog: Boolean = true
    /**
     * The check retryCount < 4 allows four retries, so a request is sent at most five times. Sends
     * happen at counts 0 through 4, and then onResponseFailure runs.
     */
    private val maxnumberOfTryies: Int = 4

    constructor(call: Call<WSResponse<T>>?, fragment: Fragment?, isSecure: Boolean = true) {
        this.call = call
        showdialog = true
        this.fragment = fragment
        // fragment must be non-null, since !! throws otherwise.
        activity = fragment!!.activity as BaseActivity?
    }

    /**
     * Activity-bound handlers have no fragment, so the isAdded guards never skip them.
     */
    constructor(call: Call<WSResponse<T>>?, activity: BaseActivity?) {
        this.call = call
        showdialog = true
        this.activity = activity
        fragment = null
    }

    constructor(call: Call<WSResponse<T>>?, activity: BaseActivity, isSecure: Boolean = true) {
        this.call = call
        showdialog = true
        this.activity = activity
        fragment = null
    }

    override fun onResponse(call: Call<WSResponse<T>>, response: Response<WSResponse<T>>) {
        if (fragment != null && !fragment.isAdded()) return
        val wsResponse: WSResponse<T>? = response.body()
        // A null body, such as from a non-2xx reply, fails with the reply's status line.
        if (wsResponse == null) {
            onResponseFailure(Throwable("HTTP " + response.code() + " " + response.message()))
            return
        }
        // -2 and -1 are retried up to maxnumberOfTryies times before the user is prompted
        if (wsResponse.status == -2) {
            if (retryCount < maxnumberOfTryies) {
                retryCount++
                retry()
            } else {
                // After four -2 retries the user is asked to log in again. Tapping OK clears
                // stored preferences and opens Notification.
                activity!!.actionSnackbar(Snackbar.LENGTH_INDEFINITE, R.string.youShouldReglogin, R.string.ok, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        PrefData.Create().clearWholePreference(activity!!)
                        val intent: Intent = Intent(activity, Notification::class.java)
                        activity!!.startActivity(intent)
                    }
                })
            }
        } else if (wsResponse.status == -1) {
            if (retryCount < maxnumberOfTryies) {
                retryCount++
                retry()
            } else {
                // This tap retries without resetting retryCount, so a further -1 comes straight
                // back to this prompt.
                activity!!.actionSnackbar(Snackbar.LENGTH_INDEFINITE, R.string.anerrorhasoccurredRestarttheapp, R.string.retry, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        retry()
                    }
                })
            }
        } else if (wsResponse.status >= 0) {
            if (wsResponse.dataFromServer != null) {
                if (wsResponse.dataFromServer!!.dataRows != null && !wsResponse!!.dataFromServer!!.dataRows.isEmpty()) onResponseSuccessful_WithData(wsResponse) else onResponseSuccessful_NoData(wsResponse)
            } else {
                onResponseSuccessful_NoData(wsResponse)
            }
        } else {
            // Statuses below -2, such as -3, fail at once without retrying, using the server
            // message when one is present.
            if (wsResponse.message != null) onResponseFailure(Throwable(wsResponse.message)) else onResponseFailure(
                Throwable("response1.getMessage()")
            )
        }
    }

    override fun onFailure(call: Call<WSResponse<T>>, t: Throwable) {
        // A call its caller cancelled is not sent again, and a detached fragment hears nothing.
        if (call.isCanceled() || (fragment != null && !fragment.isAdded())) return
        if (retryCount < maxnumberOfTryies) {
            retryCount++
            retry()
        } else {
            onResponseFailure(t)
        }
    }

    /**
     * A Retrofit call can be enqueued only once, so a clone is sent. The call must be non-null.
     */
    private fun retry() {
        call!!.clone()!!.enqueue(this)
    }

    /**
     * Zeroing retryCount gives the tapped retry a fresh budget of four automatic retries.
     */
    private fun ShowRetry(text: String) {
        activity!!.actionSnackbar(Snackbar.LENGTH_INDEFINITE, text, R.string.retry, object : View.OnClickListener {
            override fun onClick(view: View?) {
                retryCount = 0
                retry()
            }
        })
    }

    abstract fun onResponseSuccessful_NoData(wsResponse: WSResponse<T>)
    abstract fun onResponseSuccessful_WithData(wsResponse: WSResponse<T>)
    abstract fun onResponseFailure(throwable: Throwable?)
}
