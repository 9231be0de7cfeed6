/*
 * Shows the user's favourite offers as a paged list, loads them through an authenticated server
 * call, and opens a detail sheet when a card is tapped. onStart asks for the first page.
 * Call_API_askForData runs the base-class step and then starts the request. The request's result
 * either fills the list through setData or goes to listNoData as an empty page. The pending call
 * is kept in a field so onPause can cancel it, and a RESTART result from the detail sheet reloads
 * the list from its first item.
 */
package com.galveto.offers.fragments

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseListFragment
import com.galveto.offers.app.Constants
import com.galveto.offers.dialog.Viewoffer_sheet
import com.galveto.offers.model.Card
import retrofit2.Call

class Wishlist_Fragment :
    BaseListFragment<Card>(R.layout.fragment_wishlist, true, false) {
    /**
     * Holds the latest request and is replaced on every load, so onPause cancels only the most
     * recent call.
     */
    var disposableSelectFavoriteOffers: Call<WSResponse<Card>>? = null
    override var onBackPressed: Boolean = false
    override fun onPause() {
        // The call is cancelled before super.onPause so a pending request cannot finish with data
        // after the fragment has left the foreground.
        disposableSelectFavoriteOffers?.cancel()
        super.onPause()
    }

    override fun setTitle() = R.string.cart

    override fun onResume() {
        super.onResume()
    }

    override fun ItemRes() = R.layout.list_item_wishlist

    override fun menuClicked() {}

    override fun onStart() {
        super.onStart()
        // The list reloads from its first item every time the fragment starts, including when the
        // user comes back from another screen.
        Call_API_askForData(statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber)
    }

    /**
     * statuse is not passed to the request; only start and step reach
     * SelectFavoriteOffers_WithPaging.
     */
    private fun Call_API_SelectFavoriteOffers(statuse: Int, start: Int, step: Int) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun failed() {

            }

            // The call is created here, only after the authenticated client is available, so the
            // field stays null until this callback runs.
            override fun getRetrofitInstance_WithAuth(offerClient: Offer_Client) {
                disposableSelectFavoriteOffers =
                    offerClient.SelectFavoriteOffers_WithPaging(start, step)

                // enqueue runs the request off the main thread. The handler then picks one of the
                // callbacks below, depending on whether the server returned rows.
                disposableSelectFavoriteOffers!!.enqueue(object :
                    CallbackHandler<Card>(disposableSelectFavoriteOffers, this@Wishlist_Fragment, false) {
                    override fun onResponseSuccessful_WithData(response: WSResponse<Card>) {
                        // dataRows is asserted non-null, so a with-data response whose rows are
                        // null throws here instead of showing an empty list.
                        setData(response.dataFromServer?.dataRows!!)
                    }

                    override fun onResponseSuccessful_NoData(response: WSResponse<Card>) {
                        // start is passed along so the base class knows which page came back
                        // empty.
                        listNoData(start)
                    }

                    override fun onResponseFailure(t: Throwable?) {

                    }
                })
            }
        })
    }

    override fun Call_API_askForData(stats: Int, currentPage: Int, listMaxItemNumber: Int) {
        // The base-class step runs first, before the request is sent.
        super.Call_API_askForData(stats, currentPage, listMaxItemNumber)
        Call_API_SelectFavoriteOffers(stats, currentPage, listMaxItemNumber)

    }

    override fun onClickItem(card: Card?) {
        // The result listener is registered before navigating, so the sheet's result under this
        // key reaches this fragment. RESTART true reloads the list from its first item.
        setFragmentResultListener(Viewoffer_sheet.OPEN_VIEWOFFER_DIALOG) { requestKey, bundle ->
            val restart = bundle.get("RESTART") as Boolean
            if (restart)
                Call_API_askForData(
                    statusID, Constants.listFirstItemIndex, Constants.listMaxItemNumber
                )
        }
        // The tapped card goes to the sheet as a Serializable under "CARD", so Card must be
        // serializable for the put to work.
        val bundle = Bundle()
        bundle.putSerializable("CARD", card)
        performAction(R.id.action_navigation_wishlist_to_viewoffer_sheet, bundle)
    }
}
