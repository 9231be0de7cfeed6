/*
 * Shows one offer card in a bottom sheet and passes the result of a follow-up sheet back to
 * whoever opened it. onStart reads the Card stored under "CARD" in the arguments and hands it to
 * fillView, which fills the text fields, logo, rating and image slider. Pressing buy-now sets
 * restart, registers a result listener, then navigates to the super-like sheet with the same card.
 * When that sheet answers with OPERATION 1, localdissmiss publishes restart under
 * OPEN_VIEWOFFER_DIALOG and closes this sheet.
 */
package com.galveto.offers.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.bumptech.glide.Glide
import com.galveto.offers.R
import com.galveto.offers.adapters.SliderAdapter
import com.galveto.offers.app.BaseBottomFragment
import com.galveto.offers.model.Card
import com.galveto.offers.utility.Utility
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
import com.smarteist.autoimageslider.SliderAnimations
import com.smarteist.autoimageslider.SliderView
import kotlinx.android.synthetic.main.dialog_offer_view.view.*
import java.text.DecimalFormat

class Viewoffer_sheet : BaseBottomFragment(R.layout.dialog_offer_view) {
    /**
     * Sent to the opener as "RESTART"; it becomes true once buy-now has been pressed and nothing
     * here sets it back.
     */
    var restart = false


    override fun onStart() {
        super.onStart()
        // The arguments must hold a Card under "CARD", or the non-null assertion throws.
        val c = (arguments?.getSerializable("CARD") as? Card)!!
        fillView(c)
    }

    override fun dismiss() {
        super.dismiss()
    }


    private fun fillView(c: Card) {
        val views = requireView()


        // Shows at most two decimals and drops trailing zeros, so 12.50 prints as "12.5" and 12.0
        // as "12".
        views.viewoffer_price2.setText("" + DecimalFormat("####.##").format(c.OfferPrice))
        views.viewoffer_away.setText(ConertMtoK(requireActivity(), c.OfferDistance.toString()))
        // Takes the first active category whose id matches the card's; with no match, indexing the
        // empty filtered list throws.
        views.viewoffer_category.setText(
            geQuickAccessData().OFFERS_CATEGORIES_ACTIVE!!.filter { x -> c.FK_OfferCategoryId == x.CategoryId }[0].CategoryName
        )
        views.viewoffer_disc.setText(c.OfferDescription)
        views.viewoffer_location_name.setText(c.LocationName)
        Glide.with(views.viewoffer_logo)
            .load(Utility.create().ResizeImage(150, 150, c.CompanyLogoFilePath))
            .placeholder(R.color.codeGray)
            .centerCrop()
            .into(views.viewoffer_logo)
        views.viewoffer_name.setText(c.OfferName)

        // A missing rating shows as five stars.
        views.viewoffer_ratbarofferview.rating = (c.Rating ?: "5").toFloat()
        views.viewoffer_suplierinfo.setText(c.CompanyName)
        views.viewoffer_title.setText(c.OfferTitle)


        val adapter = SliderAdapter(c.getAllPics())
        views.viewoffer_imageSlider.setSliderAdapter(adapter)
        views.viewoffer_imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM)
        views.viewoffer_imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
        views.viewoffer_imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH)
        views.viewoffer_imageSlider.setIndicatorSelectedColor(Color.WHITE)
        views.viewoffer_imageSlider.setIndicatorUnselectedColor(Color.GRAY)
        views.viewoffer_imageSlider.setScrollTimeInSec(4) //set scroll delay in seconds
        views.viewoffer_imageSlider.startAutoCycle()

        views.button_buynow.setOnClickListener {
            restart = true
            val n = Bundle()
            n.putSerializable("CARD", c)
            // The listener is registered before navigating so that the super-like sheet's answer
            // is caught.
            setFragmentResultListener(
                SuperLike_sheet.OPENSUPERLIKESHEET
            ) { key, bundle ->

                val result = bundle.get("INDEX") as Int


                val operation = bundle.get("OPERATION") as Int
                // Only operation 1 closes this sheet; any other value leaves it open.
                if (operation == 1) {
                    localdissmiss()

                }
            }
            performAction(R.id.action_viewoffer_sheet_to_superLike_sheet, n)

        }
    }

    override var Title: Int = R.string.sellectPicture

    /**
     * Splits the metres into whole kilometres and the hundreds of the leftover metres, truncating
     * rather than rounding: "2345.0" gives 2 and 345, so the result is "2.3" followed by the km
     * string.
     */
    fun ConertMtoK(context: Context, meter: String): String {
        val m = meter.toDouble()
        val kmPart = (m / 1_000).toInt()
        val remainingMeters = (m % 1_000).toInt()

        // whole kilometres plus the tenths digit
        return kmPart.toString() + "." + (remainingMeters / 100).toString() + " " + context.getString(R.string.km)
    }

    fun localdissmiss() {
        val n = Bundle()
        n.putBoolean("RESTART", restart)
        setFragmentResult(
            OPEN_VIEWOFFER_DIALOG,n
        )
        dismiss()
    }

    companion object {
        val OPEN_VIEWOFFER_DIALOG = "OPEN_VIEWOFFER_DIALOG"
    }


}
