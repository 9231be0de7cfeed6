/*
 * Shows one purchase order in a bottom sheet together with the offer it belongs to, and offers the
 * order's next status changes as buttons. onStart reads a Card and an Order from the arguments;
 * whichever is missing is fetched over the authenticated Retrofit client, chaining GetOrder and
 * GetOfferDetails until both are known, and then startdialog fills the sheet. startdialog shows
 * the seller or buyer panel and the offer data, and asks the server which statuses the order can
 * move to. Pressing a status button posts it through UpdatePoStatus, which sets the
 * OPEN_VIEWORDER_DIALOG result and navigates up; a failed or empty order or offer load dismisses
 * the sheet.
 */
package com.galveto.offers.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toolbar

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.NavHostFragment

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseBottomFragment
import com.galveto.offers.model.Card
import com.galveto.offers.model.Order
import com.galveto.offers.model.POStatus
import com.galveto.offers.utility.Utility

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat

import retrofit2.Call

/**
 * Bottom sheet on BaseBottomFragment with the dialog_vieworder layout; all work starts in onStart,
 * so the view exists before any lookup by id.
 */
class ViewOrder_sheet : BaseBottomFragment(R.layout.dialog_vieworder) {

    override var Title = R.string.sellectPicture

    companion object {         // to make constants
        /** Fragment result key; a status change posts an empty bundle under it. */
        val OPEN_VIEWORDER_DIALOG = "OPEN_VIEWORDER_DIALOG"
    }

    /**
     * Picks a loading path from which arguments are present. Example: ORDER and OFFERID=12 are
     * given without CARD, so GetOfferDetails(order, 12) fetches the card and then startdialog
     * runs. This runs on every start, so returning to the sheet sends the requests again.
     */
    override fun onStart() {
        super.onStart()

        // getSerializable with a safe cast gives null both when the key is absent and when the
        // stored value has another type.
        val card = arguments?.getSerializable("CARD") as? Card
        val order = arguments?.getSerializable("ORDER") as? Order
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setTitle(this.resources.getString(R.string.offerStatus))
        if (card != null && order != null) {
            startdialog(card, order)
        } else if (order != null && card == null) {
            // The order was read from arguments, so arguments is non-null here and the !! holds;
            // an absent OFFERID becomes -1 and is sent as the offer id.
            val offerId = arguments?.getLong("OFFERID", -1L)
            GetOfferDetails(order, offerId!!)
        } else if (order == null && card != null) {
            // Only the card is known; a missing POId becomes -1 and is passed to GetOrder
            // unchanged.
            GetOrder(card, arguments?.getLong("POId", -1L))
        } else {
            // Neither object was passed, so both ids come from the arguments. Example: OFFERID
            // absent and POId=40 gives GetOrder(-1, 40), which later takes the offer id from the
            // order; OFFERID=7 goes to GetOfferDetails(7, POId), which fills a -1 order id from
            // the card.
            val OfferId = arguments?.getLong("OFFERID", -1L)
            val POId = arguments?.getLong("POId", -1L)
            // only an order id is known: load the order first, otherwise start from the offer
            if (OfferId == -1L && POId != -1L)
                GetOrder(OfferId, POId)
            else GetOfferDetails(OfferId, POId)
        }

    }

    /**
     * Every load path ends here once both objects are known. The status request runs last, and its
     * reply replaces the button row.
     */
    fun startdialog(card: Card, order: Order) {
        setInfo(order, card)
        FillData(order, card)
        GetStatusesForOrderItem(order)
    }

    /**
     * Compares the first stored user's UserId with order.UserId: a null or different id shows the
     * buyer panel (recipient name, rating, phone, photo), and a match shows the seller panel
     * filled from the card. The !! and [0] require at least one userInformation entry.
     */
    private fun setInfo(order: Order, card: Card) {
        val quickAccessData = geQuickAccessData()
        val userId = quickAccessData.userInformation!![0].UserId
        if (userId == null || userId != order.UserId) {
            requireView().findViewById<LinearLayout>(R.id.selletinfolayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.buyerinfolayout).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.buyerinfo).text =
                order.Delivery_RecepientName

            (requireView().findViewById<AppCompatRatingBar>(R.id.buyerratbarofferview)).rating =
                order.rating.toFloat()

            requireView().findViewById<MaterialButton>(R.id.callbuyyer).text =
                order.Delivery_PhoneNumber
            // Without a delivery photo no Glide request is made for buyerlogo here.
            if (order.Delivery_Photo != null)
                Glide.with(requireView().findViewById<ImageView>(R.id.buyerlogo))
                    .load(Utility.create().ResizeImage(150, 150, order.Delivery_Photo))
                    .placeholder(R.color.codeGray)
                    .centerCrop()
                    .into(requireView().findViewById(R.id.buyerlogo) as ImageView)
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed.
            requireView().findViewById<MaterialButton>(R.id.callbuyyer).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.fromParts("tel", order.Delivery_PhoneNumber, null)
                    )
                    startActivity(intent)
                }

            })


        } else {
            requireView().findViewById<LinearLayout>(R.id.selletinfolayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.buyerinfolayout).visibility = View.GONE

            (requireView().findViewById<AppCompatRatingBar>(R.id.ratbarofferview)).rating = order.rating.toFloat()

            requireView().findViewById<TextView>(R.id.suplierinfo).text = card.SellerName
            if (card.SellerImage != null)
                Glide.with(requireView().findViewById<ImageView>(R.id.logo))
                    .load(Utility.create().ResizeImage(150, 150, card.CompanyLogoFilePath))
                    .placeholder(R.color.codeGray)
                    .centerCrop()
                    .into(requireView().findViewById(R.id.logo) as ImageView)
            // The seller's mobile number serves as the button label and as the dialled number.
            requireView().findViewById<MaterialButton>(R.id.callsupplier).text = card.SellerMobile


            requireView().findViewById<MaterialButton>(R.id.callsupplier).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    val uri = Uri.fromParts("tel", card.SellerMobile, null)
                    uri?.let {
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        startActivity(intent)
                    }
                }


            })
        }
    }

    /**
     * Writes the offer fields from the card. Example: OfferPrice 1250.5 prints as 1250.5, 1250.0
     * as 1250 and 99.999 as 100, since the pattern keeps at most two decimals, drops trailing
     * zeros and has no grouping.
     */
    private fun FillData(order: Order, card: Card) {


        requireView().findViewById<TextView>(R.id.title).text = card.OfferTitle
        requireView().findViewById<TextView>(R.id.details).text = card.OfferName
        requireView().findViewById<TextView>(R.id.price3).text =
            DecimalFormat("####.##").format(card.OfferPrice).toString()
        requireView().findViewById<TextView>(R.id.currency_symbol).text = card.CurrencySymbol
        // Glide.with(view) ties the request to that view's lifecycle, and a new load into a view
        // cancels any earlier load for the same view.
        Glide.with(requireView().findViewById<ImageView>(R.id.buyerlogo))
            .load(Utility.create().ResizeImage(150, 150, card.CompanyLogoFilePath))
            .placeholder(R.color.codeGray)
            .centerCrop()
            .into(requireView().findViewById(R.id.buyerlogo) as ImageView)
        Glide.with(requireView().findViewById<CircleImageView>(R.id.image))
            .load(Utility.create().ResizeImage(150, 150, card.OfferPicturePath))
            .placeholder(R.color.codeGray)
            .centerCrop()
            .into(requireView().findViewById(R.id.image) as CircleImageView)

    }

    /**
     * Asks the server which statuses order.Serial may move to and rebuilds linearLayoutButtons
     * from the reply; both success paths end by hiding the vieworder_indicatore loading layout. A
     * failed request leaves the indicator and any earlier buttons as they are.
     */
    fun GetStatusesForOrderItem(order: Order) {

        // create_WithAuth hands the client back through the listener, so the request is built and
        // queued only inside that callback.
        RetrofitClientInstance.create_WithAuth(this,
            object : AccessTokenListener {


                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                    val call = retrofit.GetStatusesForOrderItem(
                        order.Serial
                    )
                    call.enqueue(object :
                        CallbackHandler<POStatus>(
                            call,
                            this@ViewOrder_sheet,
                            false
                        ) {
                        override fun onResponseFailure(t: Throwable?) {
                        }

                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                            // With no statuses, the "later" button is the only action offered.
                            // The buttons of an earlier start go first.
                            requireView().findViewById<LinearLayout>(R.id.linearLayoutButtons).removeAllViews()
                            // The reply must arrive while the sheet is still attached, since
                            // requireActivity and requireView throw otherwise.
                            val button = MaterialButton(this@ViewOrder_sheet.requireActivity())
                            button.text = getString(R.string.later)
                            button.setBackgroundColor(getColor(R.color.lightgray))
                            button.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    this@ViewOrder_sheet.dismiss()
                                }

                            })
                            requireView().findViewById<LinearLayout>(R.id.linearLayoutButtons)
                                .addView(button)
                            requireView().findViewById<RelativeLayout>(R.id.vieworder_indicatore).visibility =
                                View.GONE
                        }

                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                            ////create Button with title
                            requireView().findViewById<LinearLayout>(R.id.linearLayoutButtons).removeAllViews()
                            // Example: statuses Shipped and Delivered give three buttons, Shipped,
                            // Delivered and the gray later button. Each button captures its own
                            // status, so a press sends that status's Serial for this order. The !!
                            // requires DataRows whenever the reply reports data.
                            for (status in wsResponse.DataFromServer?.DataRows!!) {

                                val button = MaterialButton(this@ViewOrder_sheet.requireActivity())
                                button.text = status.ActionStatusName
                                button.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        UpdatePoStatus(order.Serial, status.Serial)
                                    }

                                })
                                requireView().findViewById<LinearLayout>(R.id.linearLayoutButtons)
                                    .addView(button)
                            }

                            val button = MaterialButton(this@ViewOrder_sheet.requireActivity())
                            button.text = getString(R.string.later)
                            button.setBackgroundColor(getColor(R.color.lightgray))
                            button.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    this@ViewOrder_sheet.dismiss()
                                }

                            })
                            requireView().findViewById<LinearLayout>(R.id.linearLayoutButtons)
                                .addView(button)
                            requireView().findViewById<RelativeLayout>(R.id.vieworder_indicatore).visibility =
                                View.GONE

                        }

                    })
                }

                override fun failed() {
                }

            })
    }

    /**
     * Posts the chosen status for the order; either successful reply sets an empty result under
     * OPEN_VIEWORDER_DIALOG and leaves the sheet. A failed request does nothing, so the sheet
     * stays open with its buttons.
     */
    fun UpdatePoStatus(poId: Long, status: Long) {

        RetrofitClientInstance.create_WithAuth(this,
            object : AccessTokenListener {


                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                    val call = retrofit.ChangePoStatus(
                        poId,
                        status
                    )
                    call.enqueue(object :
                        CallbackHandler<POStatus>(
                            call,
                            this@ViewOrder_sheet,
                            false
                        ) {
                        override fun onResponseFailure(t: Throwable?) {
                        }

                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                            // Navigation happens whether or not the reply carries data; the list
                            // behind the sheet is told to reload.
                            setFragmentResult(OPEN_VIEWORDER_DIALOG, Bundle())
                            // The result is set before navigateUp, so it is already stored when
                            // the screen below becomes active and its listener runs.
                            NavHostFragment.findNavController(this@ViewOrder_sheet).navigateUp()
                        }

                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                            setFragmentResult(OPEN_VIEWORDER_DIALOG, Bundle())
                            NavHostFragment.findNavController(this@ViewOrder_sheet).navigateUp()
                        }

                    })
                }

                override fun failed() {
                }

            })
    }

    /**
     * Loads the order by id when the card is already known, then hands both to startdialog. poid!!
     * requires a non-null id, and -1 is sent as it is. A failure or an empty reply dismisses the
     * sheet.
     */
    private fun GetOrder(card: Card, poid: Long?) {

        RetrofitClientInstance.create_WithAuth(this,
            object : AccessTokenListener {


                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                    var disposableGetOrder: Call<WSResponse<Order>>? = null
                    disposableGetOrder = retrofit.GetOrder(
                        poid!!
                    )
                    disposableGetOrder!!.enqueue(object : CallbackHandler<Order>(
                        disposableGetOrder,
                        this@ViewOrder_sheet,
                        false
                    ) {
                        override fun onResponseFailure(t: Throwable?) {
                            this@ViewOrder_sheet.dismiss()
                        }

                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Order>) {
                            this@ViewOrder_sheet.dismiss()
                        }

                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Order>) {
                            // Only the first row is used; the !! and [0] require a non-empty list
                            // whenever data is reported.
                            val order = wsResponse.DataFromServer?.DataRows!![0]
                            startdialog(card, order)
                        }

                    })
                }

                override fun failed() {
                }

            })
    }

    /**
     * Same order request, used when the offer is not known yet: after the order arrives, an offer
     * id of -1 is replaced by order.FK_OfferId and the offer is fetched next. Example:
     * GetOrder(-1, 40) loads order 40, reads FK_OfferId 7 and calls GetOfferDetails(order, 7).
     */
    private fun GetOrder(offerid: Long?, poid: Long?) {
        RetrofitClientInstance.create_WithAuth(this,
            object : AccessTokenListener {


                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                    var disposableGetOrder: Call<WSResponse<Order>>? = null
                    disposableGetOrder = retrofit.GetOrder(
                        poid!!
                    )
                    disposableGetOrder!!.enqueue(object : CallbackHandler<Order>(
                        disposableGetOrder,
                        this@ViewOrder_sheet,
                        false
                    ) {
                        override fun onResponseFailure(t: Throwable?) {
                            this@ViewOrder_sheet.dismiss()
                        }

                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Order>) {
                            this@ViewOrder_sheet.dismiss()
                        }

                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Order>) {
                            val order: Order = wsResponse.DataFromServer?.DataRows!![0]
                            var offerId: Long? = offerid
                            if (offerId != null && offerId == -1L) offerId = order.FK_OfferId
                            GetOfferDetails(order, offerId!!)
                        }

                    })
                }

                override fun failed() {
                }

            })
    }

    /**
     * Loads the offer first when no order object exists yet. The Long id is narrowed with toInt
     * for the request. A failure or an empty reply dismisses the sheet; otherwise the chain
     * continues through GetOrder(card, ...) to startdialog.
     */
    private fun GetOfferDetails(offerid: Long?, poid: Long?) {
        RetrofitClientInstance.create_WithAuth(this,
            object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                    val call = retrofit.GetOfferDetails(
                        offerid!!.toInt()
                    )
                    call.enqueue(object :
                        CallbackHandler<Card>(
                            call,
                            this@ViewOrder_sheet,
                            false
                        ) {
                        override fun onResponseFailure(t: Throwable?) {
                            this@ViewOrder_sheet.dismiss()
                        }

                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                            this@ViewOrder_sheet.dismiss()
                        }

                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                            val card = wsResponse.DataFromServer?.DataRows!![0]
                            var POId: Long? = poid
                            // Example: poid -1 and card.FK_POSerial 40 give GetOrder(card, 40),
                            // while poid 55 is kept and the card's serial is ignored.
                            if (poid != null && poid == -1L) POId = card.FK_POSerial

                            GetOrder(card, POId)
                        }

                    })
                }

                override fun failed() {
                }

            })
    }

    /**
     * Final step when the order is known but the card is not: fetches the offer by id and opens
     * the sheet with the first returned card; a failure or no data dismisses the sheet instead.
     */
    private fun GetOfferDetails(order: Order, offerid: Long) {
        RetrofitClientInstance.create_WithAuth(this,
            object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                    val call = retrofit.GetOfferDetails(
                        offerid.toInt()
                    )
                    call.enqueue(object :
                        CallbackHandler<Card>(
                            call,
                            this@ViewOrder_sheet,
                            false
                        ) {
                        override fun onResponseFailure(t: Throwable?) {
                            this@ViewOrder_sheet.dismiss()
                        }

                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                            this@ViewOrder_sheet.dismiss()
                        }

                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                            val card = wsResponse.DataFromServer?.DataRows!![0]
                            startdialog(card, order)
                        }

                    })
                }

                override fun failed() {
                }

            })
    }

}
