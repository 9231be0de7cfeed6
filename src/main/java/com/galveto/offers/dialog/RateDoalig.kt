/*
 * Collects a star rating and optional review text for an order passed in the dialog's arguments,
 * then posts it to one of two review endpoints. onViewCreated reads the PORate under the key
 * "OBJ", shows its picture and name, resets the rating bar and sets up the send button. The button
 * chooses AddReview or AddCustomerReview by HasSupplierRating. Both calls get an authenticated
 * client through RetrofitClientInstance.create_WithAuth and dismiss the dialog only after a
 * successful response.
 */
package com.galveto.offers.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.model.PORate
import com.galveto.offers.model.POStatus
import com.google.android.material.snackbar.Snackbar

import de.hdodenhof.circleimageview.CircleImageView

class RateDoalig : DialogFragment() {

    //region ::::Override Functions:::
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_rating, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast gives null when arguments are missing or hold another type; then nothing
        // is bound and the send button gets no listener.
        var element: PORate? = arguments?.getSerializable("OBJ") as? PORate
        if (element != null) {
            Glide.with(this)
                .load(element.getPic())

                .into(requireView().findViewById<CircleImageView>(R.id.dialograting_img))
            // getmessage() is passed to getString as a string resource id, so it must return a
            // valid R.string id or getString throws.
            requireView().findViewById<TextView>(R.id.name).text = getString(element.getmessage()) + " " + element.getname()

            // Starting at 0 puts an untouched bar in the "3 or below" branch, so sending without
            // choosing stars still asks for review text.
            requireView().findViewById<RatingBar>(R.id.ratbar).rating = 0f
            requireView().findViewById<LinearLayout>(R.id.sendreviewbtn).setOnClickListener(View.OnClickListener {
                var review: String = ""
                // Review text is only read for ratings of 3 or below, and must then be given; higher
                // ratings are sent with an empty review.
                if (requireView().findViewById<RatingBar>(R.id.ratbar).rating <= 3) {
                    // Any non-empty text passes, including text made only of spaces.
                    if (requireView().findViewById<EditText>(R.id.etbox).getText().toString().length > 0)
                        review = requireView().findViewById<EditText>(R.id.etbox).getText().toString()
                    else {
                        requireView().findViewById<EditText>(R.id.etbox).requestFocus()
                        (activity as BaseActivity).showSnackbar(Snackbar.LENGTH_SHORT, R.string.Please_Enter_WhatsWrong)
                        // This returns only from the click lambda, so no request is sent and the
                        // dialog stays open.
                        return@OnClickListener
                    }
                }
                if(element.HasSupplierRating)
                    // The rating is read again at send time, so it reflects the bar's value when
                    // the button is pressed.
                    AddReview(element.POId, requireView().findViewById<RatingBar>(R.id.ratbar).rating, review)
                else
                    AddCustomerReview(element.POId, requireView().findViewById<RatingBar>(R.id.ratbar).rating, review)
            })
        }


    }


    //endregion

    //region //   *** Retrofit Functions ***   //
    private fun AddReview(orderId:Long, rating:Float, review:String){
        RetrofitClientInstance.create_WithAuth(this, object :
            AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                // toInt() truncates, so 3.5 stars is sent as "3"; this endpoint takes the rating
                // as a string.
                val call = retrofit.AddReview(orderId , rating.toInt().toString(), review)
                call.enqueue(object:CallbackHandler<POStatus>(call,this@RateDoalig,false){
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                        // The dialog closes on both success callbacks, whether or not the response
                        // carries data.
                        dismiss()
                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                        dismiss()
                    }

                    // A failed request is ignored here, which leaves the dialog open so the user
                    // can press send again.
                    override fun onResponseFailure(throwable: Throwable?) {
                    }

                })
            }

            // If no authenticated client can be created, nothing happens and the dialog stays
            // open.
            override fun failed() {
            }
        })
    }

    /**
     * Follows the same flow as AddReview but calls the customer-review endpoint.
     */
    private fun AddCustomerReview(orderId:Long, rating:Float, review:String){
        RetrofitClientInstance.create_WithAuth(this, object :
            AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                // Unlike AddReview, the truncated rating is passed as an Int, so 4.5 stars becomes
                // 4.
                val call = retrofit.AddCustomerReview(orderId , rating.toInt(), review)
                call.enqueue(object:CallbackHandler<POStatus>(call,this@RateDoalig,false){
                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                        dismiss()
                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {
                        dismiss()
                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                    }

                })
            }

            override fun failed() {
            }
        })
    }
    //endregion
}
