/*
 * Binds an Order onto a list row. findViews looks up the image and four text views once and keeps
 * them in lateinit fields, and bind fills them for each item. bind must run after findViews,
 * because reading an unset lateinit field throws.
 */
package com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galveto.offers.R
import com.galveto.offers.base.BaseVH
import com.galveto.offers.model.Order
import com.galveto.offers.utility.Utility
import com.galveto.offers.viewholders.CardListAdapter

/**
 * a view holder class for display that could be list of card data theme  card item
 *
 * @param T
 * @param itemView
 * @param onClickListener
 */
class AllOrdersVH<T>(itemView: View, onClickListener: CardListAdapter.OnClickListener<T>) :
        BaseVH<T>(itemView, onClickListener) {
    private lateinit var ci_vpic: ImageView
    private lateinit var name: TextView
    private lateinit var phonenumber: TextView
    private lateinit var date_tv: TextView
    private lateinit var offername: TextView

    override fun findViews(itemView: View) {
        ci_vpic = itemView.findViewById(R.id.ci_vpic)
        name = itemView.findViewById(R.id.name)
        phonenumber = itemView.findViewById(R.id.phonenumber)
        date_tv = itemView.findViewById(R.id.date_tv)
        offername = itemView.findViewById(R.id.offername)


    }

    override fun bind(t: T?) {
        super.bind(t)
        // The cast throws if t is null or not an Order, so this holder must only receive orders.
        val order = t as Order

        // Glide ties the load to the image view, shows the gray placeholder until the 150 by 150
        // result of ResizeImage arrives, and crops the image to fill the view.
        Glide
                .with(ci_vpic)
                .load(Utility.create().ResizeImage(150, 150, order.OfferPicturePath))
                .placeholder(R.color.codeGray)
                .centerCrop()
                .into(ci_vpic)
        name.text = order.Delivery_RecepientName
        phonenumber.text = order.Delivery_PhoneNumber
        date_tv.text = order.SYS_AddDateTime
        offername.text = order.StatusName

    }


}
