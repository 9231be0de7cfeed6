/*
 * Shows one offer in a bottom sheet, asks the server whether it can still be ordered, and lets the
 * user buy a single unit of it. onViewCreated reads the CARD and INDEX arguments and passes them
 * to startFilling. If no card was given, GetOfferDetails fetches it and calls startFilling again;
 * CheckOfferAvailability then either fills the view or closes the sheet. Buy now asks for
 * confirmation, then CreateOrder places the order, and if the server returns data,
 * InsertOfferOperation records a SUPERLIKE. Each place that closes the sheet first posts an
 * OPENSUPERLIKESHEET result carrying INDEX 0 and the current OPERATION.
 */
package com.galveto.offers.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseBottomFragment
import com.galveto.offers.enums.Operation
import com.galveto.offers.model.CanOrderModel
import com.galveto.offers.model.Card
import com.galveto.offers.model.POStatus
import com.galveto.offers.utility.Utility
import com.google.android.material.snackbar.Snackbar

import de.hdodenhof.circleimageview.CircleImageView

import retrofit2.Call

class SuperLike_sheet : BaseBottomFragment(R.layout.dialog_superlikeview) {
    override var Title: Int = R.string.superlike
    /**
     * Stays 0 until CreateOrder gets a response with data, then becomes 1. Every result bundle
     * carries it, so the listener can tell a placed order from a sheet that was just closed.
     */
    var OPERATION = 0

    /**
     * One order line. CreateOrder turns an array of these into JSON with Gson, which uses the
     * field names OfferId and Quantity as keys.
     */
    class Offerid {
        var OfferId: Long = 0
        var Quantity = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // as? yields null when the argument is missing or is not a Card, and a null card leads
        // startFilling to fetch the offer by index.
        val card = arguments?.getSerializable("CARD") as? Card
        // getInt falls back to -1 when INDEX is absent. When arguments itself is null, i is null
        // and the !! on the next line throws.
        val i: Int? = arguments?.getInt("INDEX", -1)
        startFilling(card, i!!)
    }

    /**
     * With a card, the currency symbol is set at once and the rest of the view waits for the
     * availability check. Without one, i is used as the offer id to fetch, and the fetched card
     * comes back through this same method.
     */
    fun startFilling(card: Card?, i: Int) {
        if (card != null) {
            // OfferId may be null, in which case FK_OfferId is used. The buy handler picks the id
            // the same way, so the check and the order use the same offer.
            val LOfferID = card.OfferId ?: card.FK_OfferId
            requireView().findViewById<TextView>(R.id.currency_symbol)
                .setText(card.CurrencySymbol)
            CheckOfferAvailability(LOfferID, card, i)
        } else {
            GetOfferDetails(i)
        }


    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The sheet's content is shown only through fillView, on the branch where the server reports
     * CanOrder equal to 1. Every other outcome posts the result and dismisses.
     */
    fun CheckOfferAvailability(LOfferID: Long, card: Card, i: Int) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call: Call<WSResponse<CanOrderModel>> =
                    retrofit.CheckOfferAvailability(LOfferID)
                call.enqueue(
                    object :
                        CallbackHandler<CanOrderModel>(call, this@SuperLike_sheet, false) {
                        // A reply with no rows counts as not orderable.
                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<CanOrderModel>) {
                            val bundle = Bundle()
                            bundle.putInt("INDEX", 0)
                            bundle.putInt("OPERATION", OPERATION)
                            this@SuperLike_sheet.setFragmentResult(
                                OPENSUPERLIKESHEET,
                                bundle
                            )
                            dismiss()

                        }

                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<CanOrderModel>) {
                            // Only the first row is read. A null DataRows throws here, and any
                            // CanOrder value other than 1 closes the sheet.
                            val canOrderModel = wsResponse.DataFromServer?.DataRows!!
                            if (canOrderModel[0].CanOrder == 1) {
                                fillView(card, i)
                            } else {
                                val bundle = Bundle()
                                bundle.putInt("INDEX", 0)
                                bundle.putInt("OPERATION", OPERATION)
                                this@SuperLike_sheet.setFragmentResult(
                                    OPENSUPERLIKESHEET,
                                    bundle
                                )
                                dismiss()
                            }
                        }

                        override fun onResponseFailure(throwable: Throwable?) {

                            val bundle = Bundle()
                            bundle.putInt("INDEX", 0)
                            bundle.putInt("OPERATION", OPERATION)
                            this@SuperLike_sheet.setFragmentResult(OPENSUPERLIKESHEET, bundle)
                            dismiss()
                        }

                    })
            }

            // If no authenticated client is produced, nothing is posted and the sheet stays open.
            override fun failed() {}
        })
    }

    /**
     * Called only after availability is confirmed. It is the only place that makes the buy and
     * decline buttons visible and attaches their handlers.
     */
    fun fillView(card: Card, i: Int) {
        // The image is requested at 150x150 through Utility's resize helper, with a gray
        // placeholder while it loads.
        Glide.with(requireView().findViewById<CircleImageView>(R.id.img_pic))
            .load(Utility.create().ResizeImage(150, 150, card.OfferPicturePath))
            .placeholder(R.color.codeGray).centerCrop()
            .into(requireView().findViewById<CircleImageView>(R.id.img_pic))
        requireView().findViewById<TextView>(R.id.item_name)
            .setText(card.OfferTitle)
        requireView().findViewById<TextView>(R.id.text_price)
            .setText(card.OfferPrice.toString())
        // item_disc and text_disc both receive the offer description.
        requireView().findViewById<TextView>(R.id.item_disc)
            .setText(card.OfferDescription)
        requireView().findViewById<TextView>(R.id.text_disc)
            .setText(card.OfferDescription)
        requireView().findViewById<TextView>(R.id.location_name)
            .setText(card.LocationName)
        requireView().findViewById<MaterialButton>(R.id.button_nothanks)
            .setVisibility(View.VISIBLE)
        requireView().findViewById<MaterialButton>(R.id.button_buynow)
            .setVisibility(View.VISIBLE)
        requireView().findViewById<MaterialButton>(R.id.button_buynow)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    val alertDialog = MaterialAlertDialogBuilder(
                        requireActivity(),
                        R.style.Theme_Note_Dialog_Alert
                    )
                        .setTitle(getString(R.string.alert)) //set title
                        .setMessage(getString(R.string.are_you_sure_buy_offer)) //set message
                        .setPositiveButton(
                            getString(R.string.procced),
                            object :
                                DialogInterface.OnClickListener {
                                override fun onClick(dialogInterface: DialogInterface, i1: Int) {
                                    // A one-element array with Quantity 1. For OfferId 42 it
                                    // serializes as [{"OfferId":42,"Quantity":1}].
                                    val its: Array<Offerid?> = arrayOfNulls<Offerid>(1)
                                    its[0] = Offerid()
                                    its[0]!!.OfferId =
                                        card.OfferId ?: card.FK_OfferId
                                    its[0]!!.Quantity = 1
                                    // PaymentMethod 1 and POTypeId 2 are fixed here; i is passed
                                    // through but CreateOrder does not read it.
                                    CreateOrder(its, 1, 2, i, its[0]!!.OfferId)
                                }
                            }) //set negative button
                        .setNegativeButton(
                            getString(R.string.nothanks),
                            object :
                                DialogInterface.OnClickListener {
                                // Closes only the confirmation dialog; the sheet stays open with
                                // its buttons.
                                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                                    dialogInterface.dismiss()
                                }
                            }) //show dialog
                    alertDialog.show()
                }
            })
        // Declining posts the current OPERATION, which is still 0 here unless an order has already
        // returned data.
        requireView().findViewById<MaterialButton>(R.id.button_nothanks)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    bundle.putInt("INDEX", 0)
                    bundle.putInt("OPERATION", OPERATION)
                    this@SuperLike_sheet.setFragmentResult(
                        OPENSUPERLIKESHEET,
                        bundle
                    )
                    dismiss()
                }
            })
        val relativeLayout =
            requireView().findViewById<RelativeLayout>(R.id.indicatore)
        // Hides the indicator view and shows the offer content, since loading is finished.
        relativeLayout.visibility = View.GONE
        val linearLayout =
            requireView().findViewById<LinearLayout>(R.id.layout_secund)
        linearLayout.visibility = View.VISIBLE
    }

    /**
     * The indicator is shown again while the order is sent. It is not hidden afterwards, because
     * each callback below either dismisses or moves on to InsertOfferOperation, which dismisses.
     */
    fun CreateOrder(
        OfferItems: Array<Offerid?>?,
        paymentMethod: Int,
        POTypeId: Long,
        i: Int,
        offerid: Long
    ) {
        val relativeLayout = requireView().findViewById<RelativeLayout>(R.id.indicatore)
        relativeLayout.visibility = View.VISIBLE
        // The whole array becomes one JSON string argument. A null element would appear as null in
        // it.
        val OfferItemsForMicroService: String = Gson().toJson(OfferItems)
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call: Call<WSResponse<POStatus>> = retrofit.CreateOrder(
                    OfferItemsForMicroService,
                    paymentMethod,
                    POTypeId
                )
                call.enqueue(object : CallbackHandler<POStatus>(call, this@SuperLike_sheet, false) {
                    // A reply with no data is treated as no order: OPERATION keeps its value and
                    // the sheet closes.
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                        val bundle = Bundle()
                        bundle.putInt("INDEX", 0)
                        bundle.putInt("OPERATION", OPERATION)
                        this@SuperLike_sheet.setFragmentResult(OPENSUPERLIKESHEET, bundle)
                        dismiss()
                    }

                    // OPERATION is set before InsertOfferOperation, so every bundle that call
                    // posts carries 1.
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                        OPERATION = 1
                        // toInt keeps the low 32 bits of the Long. Ids within Int range pass
                        // through unchanged.
                        InsertOfferOperation(offerid.toInt(), Operation.SUPERLIKE)
                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                        val bundle = Bundle()
                        bundle.putInt("INDEX", 0)
                        bundle.putInt("OPERATION", OPERATION)
                        this@SuperLike_sheet.setFragmentResult(OPENSUPERLIKESHEET, bundle)
                        dismiss()
                    }

                })
            }

            // As in the other calls, a failed client setup leaves the sheet open with the
            // indicator still visible.
            override fun failed() {}
        })
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun GetOfferDetails(id: Int) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call: Call<WSResponse<Card>> = retrofit.GetOfferDetails(id)
                call.enqueue(object :
                    CallbackHandler<Card>(call, this@SuperLike_sheet, false) {
                    // With no data, or on failure, the offer can't be ordered: as when it isn't
                    // available, the result is posted and the sheet closes.
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                        setFragmentResult(OPENSUPERLIKESHEET, bundleOf("INDEX" to 0, "OPERATION" to OPERATION))
                        dismiss()
                    }
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                        // Only the first row is used, and a null DataRows throws. The id is passed
                        // on as the index, so startFilling goes straight to the availability check
                        // with this card.
                        val card = wsResponse.DataFromServer?.DataRows!![0]
                        startFilling(card, id)
                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                        setFragmentResult(OPENSUPERLIKESHEET, bundleOf("INDEX" to 0, "OPERATION" to OPERATION))
                        dismiss()
                    }
                })
            }

            override fun failed() {}
        })
    }

    /**
     * Runs only after CreateOrder has returned data, so each of its outcomes reports the order as
     * placed. It posts the result, shows the success snackbar and dismisses, whatever this call
     * returns.
     */
    fun InsertOfferOperation(id: Int, OperationTypeId: Operation) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call =
                    retrofit.InsertOfferOperation(id, OperationTypeId.value)
                call.enqueue(object : CallbackHandler<Card>(
                    call,
                    this@SuperLike_sheet,
                    false
                ) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                        val bundle = Bundle()
                        bundle.putInt("INDEX", 0)
                        bundle.putInt("OPERATION", OPERATION)
                        this@SuperLike_sheet.setFragmentResult(OPENSUPERLIKESHEET, bundle)
                        // The snackbar is shown before dismiss, while the fragment is still
                        // attached.
                        showSnackbar(
                            Snackbar.LENGTH_LONG,
                            R.string.YOUR_ORDER_HAS_BEEN_SUCCESSFULLY_PLACED
                        )
                        dismiss()
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                        val bundle = Bundle()
                        bundle.putInt("INDEX", 0)
                        bundle.putInt("OPERATION", OPERATION)
                        this@SuperLike_sheet.setFragmentResult(OPENSUPERLIKESHEET, bundle)
                        showSnackbar(
                            Snackbar.LENGTH_LONG,
                            R.string.YOUR_ORDER_HAS_BEEN_SUCCESSFULLY_PLACED
                        )
                        dismiss()
                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                        val bundle = Bundle()
                        bundle.putInt("INDEX", 0)
                        bundle.putInt("OPERATION", OPERATION)
                        // A failure still shows the success message, because the order itself was
                        // already accepted by CreateOrder.
                        showSnackbar(
                            Snackbar.LENGTH_LONG,
                            R.string.YOUR_ORDER_HAS_BEEN_SUCCESSFULLY_PLACED
                        )
                        this@SuperLike_sheet.setFragmentResult(OPENSUPERLIKESHEET, bundle)
                        dismiss()
                    }
                })
            }

            override fun failed() {}
        })
    }

    companion object {
        /**
         * The request key for every setFragmentResult call here; a listener must register under
         * the same string to receive INDEX and OPERATION.
         */
        val OPENSUPERLIKESHEET = "OPENSUPERLIKESHEET"
    }
}
