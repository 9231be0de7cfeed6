/*
 * Shows a paged list of the user's purchase cards, filtered by one purchase status. The status
 * choices are fetched once, cached in geQuickAccessData and offered in a single-choice dialog.
 * Picking a status stores it in statusID and reloads from the first page. Every page request goes
 * through Call_API_askForData, which runs the base-class step and then
 * Select_Offers_ByStatus_WithPaging, whose results go to setData or listNoData. The two pending
 * Retrofit calls are kept in fields so onPause can cancel them, and tapping a card opens the order
 * sheet.
 */
package com.galveto.offers.fragments

import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.BaseListFragment
import com.galveto.offers.app.Constants
import com.galveto.offers.model.Card
import com.galveto.offers.model.POStatus
import retrofit2.Call

class My_All_Purchases_Fragment :
    BaseListFragment<Card>(R.layout.fragment_wishlist, true) {

    override var onBackPressed: Boolean = false
    override fun setTitle() = R.string.My_orders

    override fun ItemRes() = R.layout.list_item_wishlist
    /**
     * The pending status request, kept so onPause can cancel it; it stays null until the first
     * fetch.
     */
    var disposableGetStatusesForPurchaseView: Call<WSResponse<POStatus>>? = null

    /**
     * A cached list, even an empty one, opens the dialog at once. A null cache starts a fetch, and
     * a successful fetch opens the dialog itself.
     */
    override fun menuClicked() {
        geQuickAccessData().STATUSES_FOR_PURCHASE_VIEW?.let {
            showOptionDialog(it)
        } ?: kotlin.run {
            GetStatusesForPurchaseView()
        }
    }

    fun showOptionDialog(options: ArrayList<POStatus>?) {
        // The names are added in the same order as options, so the dialog's which index maps
        // straight back to options[which]. A null StatusName throws.
        var statusNames: Array<out CharSequence> =
            ArrayList<String>().apply {
                options?.forEach {
                    add(it.StatusName!!)
                }
            }.toTypedArray()

        MaterialAlertDialogBuilder(activity as BaseActivity)
            .setTitle(resources.getString(R.string.Filters))
            .setNeutralButton(resources.getString(R.string.cancel)) { _, _ -> }
            .setSingleChoiceItems(statusNames, statusPosition(options)) { dialog, which ->
                statusID = options!![which].Serial.toInt()
                Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
                dialog.dismiss()
            }
            .show()
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the fragment becomes visible and reloads the list with the current
        // status; the order sheet, a dialog over it, hands its changes back in onClickItem.
        Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
    }

    /**
     * On success the rows are cached before the dialog opens, so the next menu click skips the
     * network. The no-data and failure paths leave the cache null, so the next click fetches
     * again.
     */
    fun GetStatusesForPurchaseView() {

        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                disposableGetStatusesForPurchaseView = retrofit.GetStatusesForPurchaseView()
                // The call is stored in the field before enqueue, so the handler and onPause both
                // hold the same Call object.
                disposableGetStatusesForPurchaseView!!.enqueue(object :
                    CallbackHandler<POStatus>(disposableGetStatusesForPurchaseView, this@My_All_Purchases_Fragment, false) {
                    override fun onResponseFailure(throwable: Throwable?) {

                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                        geQuickAccessData().STATUSES_FOR_PURCHASE_VIEW = wsResponse.dataFromServer?.dataRows
                        showOptionDialog(wsResponse.dataFromServer?.dataRows!!)
                    }

                })
            }

            override fun failed() {

            }
        })
    }

    /**
     * The pending page request, cancelled in onPause.
     */
    var disposableSelect_Offers_ByStatus_WithPaging: Call<WSResponse<Card>>? = null

    /**
     * Sends status, start and step as given. An empty reply passes start on to listNoData, and
     * rows are handed to setData.
     */
    private fun Select_Offers_ByStatus_WithPaging(status: Int, start: Int, step: Int) {

        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                disposableSelect_Offers_ByStatus_WithPaging = retrofit.Select_Offers_ByStatus_WithPaging(status, start, step)
                disposableSelect_Offers_ByStatus_WithPaging!!.enqueue(object :
                    CallbackHandler<Card>(disposableSelect_Offers_ByStatus_WithPaging, this@My_All_Purchases_Fragment, false) {

                    override fun onResponseFailure(throwable: Throwable?) {

                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                        listNoData(start)
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                        // The with-data path assumes dataRows is non-null; a null list throws
                        // here.
                        setData(wsResponse.dataFromServer?.dataRows!!)
                    }
                })
            }

            override fun failed() {

            }

        })
    }

    /**
     * Every page load, whether from the menu, onStart or the base class, runs the base step first
     * and then the network request.
     */
    override fun Call_API_askForData(stats: Int, currentPage: Int, listMaxItemNumber: Int) {

        super.Call_API_askForData(stats, currentPage, listMaxItemNumber)
        Select_Offers_ByStatus_WithPaging(stats, currentPage, listMaxItemNumber)
    }

    /**
     * reloadOnOrderChange runs before navigation. The bundle keys "CARD" and "POId" must match
     * what the order sheet reads, and a null card puts null under both keys.
     */
    override fun onClickItem(card: Card?) {
        reloadOnOrderChange()
        val bundle = Bundle().apply {
            putSerializable("CARD", card)
            putSerializable("POId", card?.FK_POSerial)
        }

        performAction(
            actionId = R.id.action_navigation_mypurchases_to_viewOrder_sheet,
            bundle = bundle
        )


    }

    override fun onPause() {
        // Both calls are cancelled before super.onPause; a field that was never set is skipped by
        // the safe call.
        disposableSelect_Offers_ByStatus_WithPaging?.cancel()
        disposableGetStatusesForPurchaseView?.cancel()
        super.onPause()
    }
}
