/*
 * Shows one offer card, passed in the arguments under "CARD", in a bottom sheet and offers edit,
 * renew, share and remove actions on it. onStart fills the views and then wires the buttons, so
 * both run only once the view exists. Edit navigates to the submit-offer screen with the same
 * card, and share opens the system chooser with the offer link. Renew and remove call
 * authenticated endpoints and, on a success without data, post a fragment result under
 * OFFER_SHEET_RESULT carrying DATA = "R" before dismissing.
 */
package com.galveto.offers.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import com.google.android.material.button.MaterialButton
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.adapters.SliderAdapter
import com.galveto.offers.app.BaseBottomFragment
import com.galveto.offers.model.Card
import com.galveto.offers.model.POStatus
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
import com.smarteist.autoimageslider.SliderAnimations
import com.smarteist.autoimageslider.SliderView
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class ReportToOffer_sheet : BaseBottomFragment(R.layout.dialog_report) {


  companion object {
    /**
     * Key the caller must listen on with a fragment result listener to learn that the offer was
     * renewed or deleted.
     */
    val OFFER_SHEET_RESULT = "OPEN_REPORT_DIALOG"
  }


  override var Title = R.string.sellectPicture





  /**
   * Runs on every start of the sheet, so the views are refilled and the click listeners replaced
   * each time it becomes visible again.
   */
  override fun onStart() {

    super.onStart()

    // Throws NullPointerException if the argument is missing or is not a Card.
    var card= (arguments?.getSerializable("CARD") as? Card)!!

    fillData(card)

    setButtonsAction(card);

  }



  private fun setButtonsAction(card: Card) {
    // The card travels on to the submit-offer screen under the same "CARD" key that this sheet
    // reads.
    requireView().findViewById<MaterialButton>(R.id.fbb_edit).setOnClickListener {

        var bundle =  Bundle()
        bundle.putSerializable("CARD", card)
        performAction(R.id.action_reportToOffer_sheet_to_sumbitOfferFragment,bundle);

    }

    requireView().findViewById<MaterialButton>(R.id.fbb_renew).setOnClickListener {

      // Throws if the card has no OfferId.
      RenewOffer(card.OfferId!!)
    }

    requireView().findViewById<MaterialButton>(R.id.fbb_share_new).setOnClickListener {

     val sendIntent = Intent()
      sendIntent.setAction(Intent.ACTION_SEND)
      sendIntent.putExtra(Intent.EXTRA_TEXT, card.OfferLink)
      sendIntent.setType("text/plain")

      // A null title lets the system use its default chooser heading.
      val shareIntent = Intent.createChooser(sendIntent, null)
      startActivity(shareIntent)

    }

    requireView().findViewById<MaterialButton>(R.id.removeOffer).setOnClickListener {

      DeleteFromSupplier(card.OfferId!!)
    }

  }


  private fun fillData(card: Card) {

    // There is no else branch: this only ever shows the renew button, so when the card is not
    // SoldOut its visibility stays as the layout defines it.
    if(card.SoldOut) {

      requireView().findViewById<MaterialButton>(R.id.fbb_renew).visibility=VISIBLE

    }

    requireView().findViewById<TextView>(R.id.title).setText(card.OfferTitle)

    requireView().findViewById<TextView>(R.id.details).setText(card.OfferName)

    // "####.##" keeps at most two decimals and drops trailing zeros, so 12.0 shows as "12", 12.5
    // as "12.5" and 3.456 as "3.46", followed by a space and the currency symbol.
    requireView().findViewById<TextView>(R.id.price).setText(
        DecimalFormat("####.##").format(card.OfferPrice)
                + " " + card.CurrencySymbol
    )

    // Same number without the symbol, which goes into its own view on the next line.
    requireView().findViewById<TextView>(R.id.price3).setText(
        DecimalFormat("####.##").format(card.OfferPrice)
    )
    requireView().findViewById<TextView>(R.id.currency_symbol).setText(card.CurrencySymbol)


    requireView().findViewById<TextView>(R.id.location_name).setText(card.LocationName)

    // The description and its label are hidden or shown together; only null hides them, so an
    // empty description still shows the label.
    if(card.OfferDescription==null){
      requireView().findViewById<TextView>(R.id.descr).visibility=GONE
      requireView().findViewById<TextView>(R.id.itemdescription).visibility=GONE

    }else {
      requireView().findViewById<TextView>(R.id.descr).visibility=VISIBLE
      requireView().findViewById<TextView>(R.id.itemdescription).visibility=VISIBLE
      requireView().findViewById<TextView>(R.id.descr).setText(card.OfferDescription)

    }

    // The slider gets every picture the card reports from getAllPics.
    val sliderAdapter = SliderAdapter(
        card.getAllPics()

        )
    requireView().findViewById<SliderView>(R.id.imageSlider).setSliderAdapter(sliderAdapter)

    requireView().findViewById<SliderView>(R.id.imageSlider).setIndicatorAnimation(IndicatorAnimationType.WORM)
    requireView().findViewById<SliderView>(R.id.imageSlider).setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
    requireView().findViewById<SliderView>(R.id.imageSlider).setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH)
    requireView().findViewById<SliderView>(R.id.imageSlider).setIndicatorSelectedColor(Color.WHITE)
    requireView().findViewById<SliderView>(R.id.imageSlider).setIndicatorUnselectedColor(Color.GRAY)
    // With startAutoCycle below, the slider moves every 4 seconds and reverses direction at each
    // end.
    requireView().findViewById<SliderView>(R.id.imageSlider).setScrollTimeInSec(4)
    requireView().findViewById<SliderView>(R.id.imageSlider).startAutoCycle()

    requireView().findViewById<TextView>(R.id.approval).setText(card.AdminApprovalStatusName)

    // Day, month, four-digit year, each zero-padded; Locale.US keeps the output independent of the
    // device language.
    val sdf =  SimpleDateFormat("dd/MM/yyyy", Locale.US)

    // When there is no approval date or note, its view is hidden rather than left blank.
    if(card.AdminApprovalDateTime==null) {
      requireView().findViewById<TextView>(R.id.approvaldate).visibility=GONE
    }else{
      requireView().findViewById<TextView>(R.id.approvaldate).setText(sdf.format(card.AdminApprovalDateTime))

    }

    if(card.AdminApprovalNotes==null) {
      requireView().findViewById<TextView>(R.id.approvalnote).visibility=GONE
    }else{
      requireView().findViewById<TextView>(R.id.approvalnote).setText(card.AdminApprovalNotes)

    }
  }

  /**
   * create_WithAuth hands an authenticated client to getRetrofitInstance_WithAuth, and the request
   * then runs asynchronously. Only a success without data posts the result to the caller; a
   * success with data or a failure just closes the sheet, and failed() leaves it open.
   */
  fun RenewOffer(offerId: Long) {

    RetrofitClientInstance.create_WithAuth(
        this@ReportToOffer_sheet,
        object : AccessTokenListener {

          override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {

            val call = retrofit.RenewOffer(offerId)

            call.enqueue(object :
              CallbackHandler<POStatus>(call, this@ReportToOffer_sheet, false) {
              override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                dismiss()
              }

              override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                val bundle = Bundle()
                bundle.putString("DATA","R")
                setFragmentResult(OFFER_SHEET_RESULT, bundle)
                dismiss()
              }

              override fun onResponseFailure(throwable: Throwable?) {

                dismiss()
              }
            })
          }

          override fun failed() {}
        }
    )

  }


  /**
   * Works like RenewOffer, except that a failed request leaves the sheet open and posts nothing.
   */
  fun DeleteFromSupplier(offerId: Long) {

    RetrofitClientInstance.create_WithAuth(
        this@ReportToOffer_sheet,
        object : AccessTokenListener {

          override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {

            val call = retrofit.DeleteFromSupplier(offerId)

            call.enqueue(object :
              CallbackHandler<POStatus>(call, this@ReportToOffer_sheet, false) {
              override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                dismiss()

              }

              override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {


                val bundle = Bundle()
                bundle.putString("DATA","R")
                setFragmentResult(OFFER_SHEET_RESULT, bundle)
                dismiss()
              }

              override fun onResponseFailure(throwable: Throwable?) {
              }
            })
          }

          override fun failed() {}
        }
    )

  }

}
