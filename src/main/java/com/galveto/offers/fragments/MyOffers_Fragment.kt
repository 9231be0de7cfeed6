/*
 * Shows offers from FilterSupplierOffers_WithPaging as a paged list, filtered by the statusID kept
 * in the base list fragment. onStart either opens one offer passed under "OFFERID" or asks for the
 * first page. Call_API_askForData runs the base step and then the request, whose rows go to
 * setData or listNoData. The menu opens a status picker, using statuses cached in
 * geQuickAccessData or fetching them first. Tapping an item opens a sheet whose result either
 * edits that offer or reloads the list. Pending list and status calls are kept in fields so
 * onPause can cancel them.
 */
package com.galveto.offers.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.BaseListFragment
import com.galveto.offers.app.Constants
import com.galveto.offers.dialog.ReportToOffer_sheet
import com.galveto.offers.model.Card
import com.galveto.offers.model.POStatus
import retrofit2.Call

class MyOffers_Fragment : BaseListFragment<Card>(R.layout.fragment_wishlist, true) {

    override fun setTitle(): Int = R.string.My_Offers

    override var onBackPressed: Boolean = false


    /**
     * Each new page request overwrites this field, so only the latest call is the one onPause
     * cancels.
     */
    private var disposableFilterSupplierOffers_WithPaging: Call<WSResponse<Card>>? = null

    private var disposableGetAllOfferStatuses: Call<WSResponse<POStatus>>? = null

    override fun ItemRes(): Int {
        return R.layout.list_item_myoffers
    }

    override fun onPause() {

        // Drops requests still in flight when the fragment pauses. onStart asks for the list again
        // when the fragment returns.
        if (disposableFilterSupplierOffers_WithPaging != null)
            disposableFilterSupplierOffers_WithPaging!!.cancel()

        if (disposableGetAllOfferStatuses != null)
            disposableGetAllOfferStatuses!!.cancel()

        super.onPause()
    }

    /**
     * Cached statuses open the picker at once. Otherwise GetAllOfferStatuses fetches them and
     * opens the picker itself when they arrive.
     */
    override fun menuClicked() {
        val allOfferStatuses = geQuickAccessData().allOfferStatuses

        if (allOfferStatuses == null) {
            GetAllOfferStatuses()
        } else showOptionDialog(allOfferStatuses)
    }

    /**
     * Adds one option per status, in list order, so the chosen index `which` maps straight back to
     * statuses[which]. statusPosition preselects the current filter. A null list gives a dialog
     * with no options.
     */
    fun showOptionDialog(statuses: ArrayList<POStatus>?) {

        val options: ArrayList<String> = ArrayList()
        if (statuses != null) {
            for (poStatus in statuses) {
                options.add(poStatus.StatusName!!)
            }
        }

        MaterialAlertDialogBuilder((activity as BaseActivity))
            .setTitle(resources.getString(R.string.Filters))
            .setNeutralButton(resources.getString(R.string.cancel)) { dialog, _ -> }
            .setSingleChoiceItems(options.toTypedArray(), statusPosition(statuses)) { dialog, which ->
                // Filter the list by the chosen offer status
                statusID = statuses!![which].Serial.toInt()
                // Asks again from the first item, so the list restarts at the top under the new
                // filter.
                Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
                dialog.dismiss()
            }
            .show()
    }

    override fun onStart() {
        super.onStart()

        requireView().findViewById<ExtendedFloatingActionButton>(R.id.wishList_addNew_button).visibility =
            View.VISIBLE

        requireView().findViewById<ExtendedFloatingActionButton>(R.id.wishList_addNew_button)
            .setOnClickListener {
                performAction(R.id.action_navigation_myoffers_to_sumbitOfferFragment)
            }

        // -1 stands for "no offer passed". With no arguments bundle the result is null, and the
        // else branch loads the list.
        val offerId = arguments?.getLong("OFFERID", -1)

        if (offerId != null && offerId != -1L) {
            // The offer is opened once; a later start loads the list.
            arguments?.remove("OFFERID")
            GetOfferDetails(offerId)
        }
        else
            Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
    }

    /**
     * Caches the returned rows in geQuickAccessData so later menu taps skip this request, then
     * shows the picker. The no-data, failure and token-failure paths do nothing, so the dialog
     * simply does not open.
     */
    fun GetAllOfferStatuses() {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                disposableGetAllOfferStatuses = retrofit.GetAllOfferStatuses()

                disposableGetAllOfferStatuses!!.enqueue(object :
                    CallbackHandler<POStatus>(disposableGetAllOfferStatuses!!, this@MyOffers_Fragment, false) {
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                        geQuickAccessData().allOfferStatuses = wsResponse.DataFromServer?.DataRows
                        showOptionDialog(wsResponse.DataFromServer?.DataRows!!)
                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {}

                    override fun onResponseFailure(t: Throwable?) {}

                })
            }

            override fun failed() {}

        })
    }

    /**
     * start and step select the page. listNoData is given the same start index that was requested.
     */
    private fun FilterSupplierOffers_WithPaging(status: Int, start: Int, step: Int) {

        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                disposableFilterSupplierOffers_WithPaging =
                    retrofit.FilterSupplierOffers_WithPaging(status, start, step)

                disposableFilterSupplierOffers_WithPaging!!.enqueue(object :
                    CallbackHandler<Card>(disposableFilterSupplierOffers_WithPaging!!, this@MyOffers_Fragment, false) {

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                        setData(wsResponse.DataFromServer?.DataRows!!)
                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                        listNoData(start)
                    }

                    override fun onResponseFailure(t: Throwable?) {}

                })
            }

            override fun failed() {
            }

        })
    }

    /**
     * The base class step runs before the request is sent.
     */
    override fun Call_API_askForData(stats: Int, currentPage: Int, listMaxItemNumber: Int) {
        super.Call_API_askForData(stats, currentPage, listMaxItemNumber)
        FilterSupplierOffers_WithPaging(stats, currentPage, listMaxItemNumber)
    }

    /**
     * The result listener is registered before navigating, so the sheet's answer reaches this
     * fragment. Registering again under the same key replaces the earlier listener, so it always
     * acts on the latest tapped card. "EDIT" opens the submit screen with this card. "R" resets
     * the filter to 0 and reloads from the first item. Any other value is ignored.
     */
    override fun onClickItem(card: Card?) {

        setFragmentResultListener(ReportToOffer_sheet.OFFER_SHEET_RESULT) { _, bundle ->
            when (bundle.get("DATA") as? String) {
                "EDIT" -> run {
                    editOffer(card!!)
                }
                "R" -> run {
                    statusID = 0
                    Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
                }
            }
        }

        val bundle = Bundle()
        bundle.putSerializable("CARD", card)

        performAction(R.id.action_navigation_myoffers_to_reportToOffer_sheet, bundle)
    }

    private
    /**
     * Passes the card under "CARD", the same key the report sheet receives, to the submit screen.
     */
    fun editOffer(card: Card) {
        val bundle = Bundle()
        bundle.putSerializable("CARD", card)

        performAction(R.id.action_navigation_myoffers_to_sumbitOfferFragment, bundle)
    }

    /**
     * The Long ID is narrowed to Int for the request. On success the filter switches to this
     * offer's status and that list is loaded. The offer's sheet then opens as if the item had been
     * tapped.
     */
    private fun GetOfferDetails(offerid: Long) {

        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                retrofit.GetOfferDetails(offerid.toInt()).apply {
                    enqueue(object :
                        CallbackHandler<Card>(this, this@MyOffers_Fragment, false) {
                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {}

                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {

                            val card = wsResponse.DataFromServer?.DataRows!![0]
                            statusID = card.POStatus.toInt()
                            Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)

                            onClickItem(card)
                        }

                        override fun onResponseFailure(t: Throwable?) {}

                    })
                }
            }

            override fun failed() {}

        })
    }
}
