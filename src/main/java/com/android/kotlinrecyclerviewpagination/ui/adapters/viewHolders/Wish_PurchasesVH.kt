/*
 * Binds a Card into a wish-list or purchase row with picture, title, price and an optional status
 * label. findViews caches the views once and bind fills them, graying the row for expired cards.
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

class Wish_PurchasesVH<T>(itemView: View, onClickListener: CardListAdapter.OnClickListener<T>)
    : BaseVH<T>(itemView, onClickListener) {

    private lateinit var ci_vpic: ImageView
    private lateinit var tv_name: TextView
    private lateinit var tv_price: TextView
    private lateinit var adminstatuse: TextView


    override fun findViews(itemView: View) {
        ci_vpic = itemView.findViewById(R.id.ci_vpic)
        tv_name = itemView.findViewById(R.id.tv_name)
        tv_price = itemView.findViewById(R.id.tv_price)
        adminstatuse = itemView.findViewById(R.id.adminstatuse)

    }

    override fun bind(t: T?) {
        super.bind(t)
        // Throws if t is null or not a Card.
        val card = t as Card
        Glide
                .with(ci_vpic)
                .load(Utility.create().ResizeImage(150, 150, card.OfferPicturePath))
                .placeholder(R.color.codeGray)
                .centerCrop()
                .into(ci_vpic)
        tv_name.text = card.OfferTitle
        tv_price.text = card.OfferPrice.toString()

        // Each branch sets a color, so a recycled row drops the previous card's background.
        if(card.expired){
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.lightlightgray))
        }else{
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        // A null, empty or whitespace-only StatusName hides the label. Any other value is shown,
        // and the label is made visible again in case a recycled row had hidden it.
        if (card.StatusName.isNullOrBlank()){
            adminstatuse.visibility = View.GONE
        }else{
            adminstatuse.text = card.StatusName
            adminstatuse.visibility = View.VISIBLE
        }
    }


}
