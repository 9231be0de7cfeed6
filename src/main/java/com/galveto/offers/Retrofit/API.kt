/*
 * Requests an access token over the unauthenticated client, sending the stored user id, the stored
 * auth code and the shared client token, and reports the result to a GetAccessTokenListener. Both
 * overloads build the same call and differ only in where the BaseActivity comes from.
 * CallbackHandler does the retrying and routes each reply into the overrides below.
 */
package com.galveto.offers.Retrofit

import android.content.Intent
import androidx.fragment.app.Fragment
import com.galveto.offers.Notification
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.Global
import com.galveto.offers.app.WSConstants
import com.galveto.offers.model.POStatus
import com.galveto.offers.utility.PrefData
import retrofit2.Call

class API {
    /**
     * The fragment's activity must be a BaseActivity. The handler built from this fragment drops
     * replies that arrive after the fragment is detached.
     */
    fun GetAccessToken(fragment: Fragment, listenerGet: GetAccessTokenListener) {
        val client = RetrofitClientInstance.create_NoAuth()
        val call: Call<WSResponse<POStatus>> = client.getAccessToken(Global.Create().getUserId(fragment.activity as BaseActivity), Global.Create().getAuthCode(fragment.activity as BaseActivity), Global.clientToken)
        call.enqueue(object : CallbackHandler<POStatus>(call, fragment) {
            public override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                // Status 1 carries the new token in authCode, not in data rows.
                if (wsResponse.status == 1) {
                    listenerGet.haveAccessToken(wsResponse.authCode)
                } else if (wsResponse.status == WSConstants.kickStatuse) {
                    // The kick status wipes every stored preference, opens Notification and
                    // finishes the current activity.
                    PrefData.Create().clearWholePreference(fragment.activity as BaseActivity)
                    val intent: Intent = Intent(fragment.activity, Notification::class.java)
                    (fragment.activity as BaseActivity).startActivity(intent)
                    (fragment.activity as BaseActivity).finish()
                } else {
                    listenerGet.failedToHaveAccessToken()
                }
            }

            // Reached after CallbackHandler has used up its retries, on an HTTP reply with no
            // body, or on a status below -2.
            public override fun onResponseFailure(throwable: Throwable?) {
                listenerGet.failedToHaveAccessToken()
            }

            // CallbackHandler routes a reply here only when it holds a non-empty dataRows list.
            // This request acts only on the no-data path.
            public override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {}
        })
    }

    /**
     * The flow matches the fragment overload, but the handler is built without a fragment, so no
     * detached check applies.
     */
    fun GetAccessToken(activity: BaseActivity, listenerGet: GetAccessTokenListener) {
        val client = RetrofitClientInstance.create_NoAuth()
        val call: Call<WSResponse<POStatus>> = client.getAccessToken(Global.Create().getUserId(activity), Global.Create().getAuthCode(activity), Global.clientToken)
        call.enqueue(object : CallbackHandler<POStatus>(call, activity) {
            public override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                if (wsResponse.status == 1) {
                    listenerGet.haveAccessToken(wsResponse.authCode)
                } else if (wsResponse.status == WSConstants.kickStatuse) {
                    PrefData.Create().clearWholePreference(activity)
                    val intent: Intent = Intent(activity, Notification::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    listenerGet.failedToHaveAccessToken()
                }
            }

            public override fun onResponseFailure(throwable: Throwable?) {
                listenerGet.failedToHaveAccessToken()
            }

            public override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {}
        })
    }

    companion object {
        fun newInstance(): API {
            return API()
        }
    }
}
