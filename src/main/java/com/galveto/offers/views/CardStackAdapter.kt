/*
 * Binds a list of Card objects to cardview_item_spot views. Each row gets its title, name, like
 * and view counts and id as text, plus a resized image loaded through Glide. A click on a row
 * passes that row's Card to the optional onClickListener, and getItem gives callers the Card at a
 * position.
 */
package com.galveto.offers.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galveto.offers.R
import com.galveto.offers.model.Card
import com.galveto.offers.utility.Utility

/**
 * Shows Card items in cardview_item_spot; setting spots swaps the list without notifying.
 */
class CardStackAdapter
    (private var cards: List<Card> = emptyList()) :
    RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

    // Read when a click happens, not at bind time, so a listener set after binding still gets
    // clicks; while it is null, clicks do nothing.
    var onClickListener: OnClickListener? = null


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView
        var offerName : TextView
        var image : ImageView
        var tv_likescount : TextView
        var tv_views : TextView
        var tv_ID : TextView


        init {
            title = view.findViewById(R.id.item_name)
            // offerName is filled into the item_city view, not a name view.
            offerName = view.findViewById(R.id.item_city)
            image = view.findViewById(R.id.item_image)
            tv_likescount = view.findViewById(R.id.tv_likescount)
            tv_views = view.findViewById(R.id.tv_views)
            tv_ID = view.findViewById(R.id.tv_ID)
        }
    }

     interface OnClickListener {
         fun OnClickListener(card: Card)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.cardview_item_spot, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val spot = cards[position]
        holder.title.text = spot.OfferTitle
        holder.offerName.text = spot.OfferName

        // Requests a 600x800 cropped image; OfferPicturePath is appended unencoded, so it must
        // already be query-safe.
        val url = Utility.create().ResizeImage(600, 800, spot.OfferPicturePath)
        Glide.with(holder.image).load(url).into(holder.image)

        // The lambda captures this position's Card and is replaced on every rebind, so a recycled
        // view reports the Card it currently shows.
        holder.itemView.setOnClickListener { v ->
            if (onClickListener != null) {
                onClickListener!!.OnClickListener(spot)
            }
        }
        // Counts and id are shown with plain toString, with no grouping or formatting.
        holder.tv_likescount.text = spot.LikesCount.toString()
        holder.tv_views.text = spot.ViewsCount.toString()

        holder.tv_ID.text = spot.OfferId.toString()

    }

    override fun getItemCount(): Int {
        return cards.size
    }

    var spots: List<Card>
        get() = cards
        set(cards) { this.cards = cards }

    // Throws IndexOutOfBoundsException for positions outside 0 until cards.size.
    fun getItem(topPosition: Int): Card {
        return cards.get(topPosition)
    }

}
