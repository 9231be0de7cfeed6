/*
 * Lists the supplier's orders page by page, filtered by the status id held in statusID. On start
 * and after a filter choice, Call_API_askForData fetches orders for that status through the
 * authenticated client. It passes the rows to setData, or passes the start index to listNoData
 * when none arrive. The menu opens a single-choice status filter built from cached quick-access
 * statuses when present; otherwise the statuses are fetched, cached and then shown. Both pending
 * calls are cancelled on pause, and tapping an order navigates to the order view sheet.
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
import com.galveto.offers.model.Order
import com.galveto.offers.model.POStatus
import retrofit2.Call

class My_All_Orders_Fragment : BaseListFragment<Order>(R.layout.fragment_wishlist, true) {

    /**
     * Kept so onPause can cancel the orders request if it is still running.
     */
    private var disposableGet_Orders_BySupplierId_WithPaging: Call<WSResponse<Order>>? = null
    /**
     * Kept so onPause can cancel a status fetch that is still running.
     */
    private var disposableGetStatusesForOrderView: Call<WSResponse<POStatus>>? = null

    override var onBackPressed: Boolean = false

    override fun setTitle() = R.string.mysales

    override fun onPause() {
        disposableGet_Orders_BySupplierId_WithPaging?.cancel()
        disposableGetStatusesForOrderView?.cancel()
        super.onPause()
    }

    override fun menuClicked() {
        // When the cache is null, the statuses are fetched. That fetch fills the cache before
        // opening the dialog, so later menu clicks skip the network.
        geQuickAccessData().STATUSES_FOR_ORDER_VIEW?.let { showOptionDialog(it) } ?: GetStatusesForOrderView()
    }

    /**
     * The status whose serial is statusID is checked. Choosing an item stores that status's serial in
     * statusID and reloads.
     */
    fun showOptionDialog(options: ArrayList<POStatus>?) {

        // Names are added in the same order as options, so the dialog's index `which` maps
        // straight back to options[which]. Null options give an empty list.
        val OptionsList = ArrayList<String>()
        options?.let {
            for (poStatus in it) {
                OptionsList.add(poStatus.StatusName!!)
            }
        }
        MaterialAlertDialogBuilder(activity as BaseActivity)
                .setTitle(resources.getString(R.string.Filters))
                .setNeutralButton(resources.getString(R.string.cancel)) { dialog, which ->
                }
                .setSingleChoiceItems(OptionsList.toTypedArray<CharSequence>(), statusPosition(options)) { dialog, which ->
                    statusID = options!!.get(which).Serial.toInt()
                    // The reload restarts from the first item index, so the filtered list is
                    // rebuilt from its top.
                    Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
                    dialog.dismiss()
                }
                .show()
    }

    override fun onStart() {
        super.onStart()
        // Reloading with the current statusID keeps the chosen filter whenever the fragment starts
        // again.
        Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
    }

    fun GetStatusesForOrderView() {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                disposableGetStatusesForOrderView = retrofit.GetStatusesForOrderView()
                disposableGetStatusesForOrderView!!.enqueue(object : CallbackHandler<POStatus>(disposableGetStatusesForOrderView!!, this@My_All_Orders_Fragment, false) {
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                        // The rows are cached before the dialog opens, so any later menu click
                        // reuses them.
                        geQuickAccessData().STATUSES_FOR_ORDER_VIEW = wsResponse.dataFromServer?.dataRows
                        showOptionDialog(wsResponse.dataFromServer?.dataRows!!)
                    }

                    // An empty status list opens no dialog.
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {}

                    override fun onResponseFailure(throwable: Throwable?) {
                    }
                })
            }

            override fun failed() {}

        })
    }

    private fun Get_Orders_BySupplierId_WithPaging(statusid: Int, start: Int, step: Int) {
        RetrofitClientInstance.create_WithAuth(this, object: AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                // start and step are passed through unchanged as currentPage and listMaxItemNumber.
                disposableGet_Orders_BySupplierId_WithPaging= retrofit.Get_Orders_BySupplierId_WithPaging(statusid, start,step)
                disposableGet_Orders_BySupplierId_WithPaging!!.enqueue(object: CallbackHandler<Order>(disposableGet_Orders_BySupplierId_WithPaging!!, this@My_All_Orders_Fragment, false){
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Order>) {
                        setData(wsResponse.dataFromServer?.dataRows!!)
                    }
                    // listNoData receives the start index of the request that came back empty.
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Order>) = listNoData(start)

                    override fun onResponseFailure(throwable: Throwable?) {
                    }
                })
            }
            override fun failed() {}

        })
    }

    override fun Call_API_askForData(stats: Int, currentPage: Int, listMaxItemNumber: Int) {
        super.Call_API_askForData(stats, currentPage, listMaxItemNumber)
        Get_Orders_BySupplierId_WithPaging(stats, currentPage,listMaxItemNumber)
    }

    override fun onClickItem(order: Order?) {
        reloadOnOrderChange()
        val bundle = Bundle()
        // Keys "OFFERID" and "ORDER" must match what the destination sheet reads; order must be
        // non-null here.
        bundle.putLong("OFFERID", order!!.FK_OfferId)
        bundle.putSerializable("ORDER", order)
        performAction(R.id.action_navigation_Orders_to_viewOrder_sheet, bundle)
    }

    override fun ItemRes() = R.layout.list_item_allorders

}
