/*
 * Shows the user's notifications as a list. On each start it requests notifications with a count
 * of 20 through an authenticated Retrofit client and passes the returned rows to setData. The
 * pending call is cancelled on pause. Tapping an item sends its param key and body to the hosting
 * Notification activity, or, when the key has no view name, shows the body in a snackbar that
 * stays until OK is pressed.
 */
package com.galveto.offers.fragments

import com.google.android.material.snackbar.Snackbar
import com.galveto.offers.Notification
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseListFragment
import com.galveto.offers.model.NotificationOBJ
import retrofit2.Call

class My_All_Notifications_Fragment : BaseListFragment<NotificationOBJ>(R.layout.fragment_wishlist) {

    /**
     * Holds the latest request so onPause can cancel it. It is reassigned on each load, so only
     * the most recent call can be cancelled.
     */
    private var disposableSelectNotifications: Call<WSResponse<NotificationOBJ>>? = null

    override var onBackPressed: Boolean = false

    override fun setTitle() = R.string.notification

    override fun onPause() {
        disposableSelectNotifications?.cancel()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The first argument, 20, becomes the count sent to the server. Page 0 and max 0 go to the
        // base class and to listNoData.
        Call_API_askForData(20, 0, 0)
    }


    override fun Call_API_askForData(stats: Int, currentPage: Int, listMaxItemNumber: Int) {
        super.Call_API_askForData(stats, currentPage, listMaxItemNumber)
        // The base class's version runs before the network request is issued.
        SelectNotifications(stats, currentPage, listMaxItemNumber)
    }

    private fun SelectNotifications(count: Int, currentPage: Int, listMaxItemNumber: Int) {

        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {


                // Only count reaches the server; currentPage is used only when the response
                // carries no data.
                disposableSelectNotifications = retrofit.SelectNotifications(count)
                this@My_All_Notifications_Fragment.disposableSelectNotifications!!.enqueue(object : CallbackHandler<NotificationOBJ>(disposableSelectNotifications!!, this@My_All_Notifications_Fragment, false) {
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<NotificationOBJ>) {
                        setData(wsResponse.dataFromServer?.dataRows!!)
                        // After rows are set, listNoData gets 1, while the no-data branch passes
                        // the requested page instead.
                        listNoData(1)

                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<NotificationOBJ>) = listNoData(currentPage)

                    override fun onResponseFailure(throwable: Throwable?) {

                    }
                })

            }

            override fun failed() {}

        })
    }

    override fun onClickItem(noti: NotificationOBJ?) {
        val paramKey = noti?.paramKey
        // Routing to the activity needs both a param key and its view name. Otherwise the snackbar
        // path runs, and a null item or body shows nothing.
        if (paramKey != null && paramKey.viewNameString != null)
            (activity as Notification).handelParamKey(paramKey, noti.notificationBody)
        else
            noti?.notificationBody?.let {
                // LENGTH_INDEFINITE keeps the message on screen until the OK action dismisses it;
                // it is anchored on the activity's context view.
                val snackbar: Snackbar = Snackbar.make(
                        (activity as Notification).getContextView()!!, it,
                        Snackbar.LENGTH_INDEFINITE
                )
                snackbar.setAction(R.string.ok) {
                    snackbar.dismiss()
                }
                snackbar.show()
            }


    }

    override fun menuClicked() {

    }

    override fun ItemRes() = R.layout.list_item_notification


}
