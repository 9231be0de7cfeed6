/*
 * Binds a Card into an offer row showing its picture, title, validity, view and like counts, and
 * either a sold-out label or the admin approval status. findViews caches the views in lateinit
 * fields that bind then fills, so bind must follow findViews. Sold-out cards get a gray
 * background.
 */
package com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.galveto.offers.R
import com.galveto.offers.base.BaseVH
import com.galveto.offers.model.Card
import com.galveto.offers.utility.Utility
import com.galveto.offers.viewholders.CardListAdapter

class OrdersVH<T>(itemView: View, onClickListener: CardListAdapter.OnClickListener<T>)
    : BaseVH<T>(itemView, onClickListener) {

    private lateinit var ci_vpic: ImageView
    private lateinit var tv_name: TextView
    private lateinit var tv_validfor: TextView
    private lateinit var tv_like: TextView
    private lateinit var tv_view: TextView
    private lateinit var soldouttext: TextView
    private lateinit var adminstatuse: TextView


    override fun findViews(itemView: View) {
        ci_vpic = itemView.findViewById(R.id.ci_vpic)
        tv_name = itemView.findViewById(R.id.tv_name)
        tv_validfor = itemView.findViewById(R.id.tv_validfor)
        tv_view = itemView.findViewById(R.id.tv_view)
        // tv_like is looked up by the like id, unlike the tv_-prefixed ids around it.
        tv_like = itemView.findViewById(R.id.like)
        soldouttext = itemView.findViewById(R.id.soldouttext)
        adminstatuse = itemView.findViewById(R.id.adminstatuse)

    }

    override fun bind(t: T?) {
        super.bind(t)
        // Throws if t is null or not a Card.
        val card = t as Card
        // Loads the 150 by 150 result of ResizeImage for the offer picture, with a gray
        // placeholder, center-cropped into the image view.
        Glide
                .with(ci_vpic)
                .load(Utility.create().ResizeImage(150, 150, card.OfferPicturePath))
                .placeholder(R.color.codeGray)
                .centerCrop()
                .into(ci_vpic)
        // Both branches set a background and both labels so a recycled row never keeps the
        // previous item's.
        if (card.SoldOut) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.lightlightgray))
            soldouttext.text=context.getString(R.string.soldout)
            soldouttext.visibility=View.VISIBLE
            adminstatuse.visibility=View.GONE
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            soldouttext.visibility=View.GONE
            adminstatuse.visibility=View.VISIBLE
            adminstatuse.text=card.AdminApprovalStatusName
        }
        tv_name.text = card.OfferTitle
        // A valid card with TimeLeft 3 passes "3 " plus the days string as the validFor argument.
        // Expired cards show the expired string instead.
        if (!card.expired)
            tv_validfor.text = context.getString(R.string.validFor,card.TimeLeft.toString() + " " + context.getString(R.string.days))
        else
            tv_validfor.text= context.getString(R.string.expired)
        // The counts are turned into strings before they are shown.
        tv_view.text = card.ViewsCount.toString()
        tv_like.text = card.LikesCount.toString()


    }


}
