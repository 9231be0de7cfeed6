package com.galveto.offers.base

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galveto.offers.viewholders.CardListAdapter

/**
 * @param T Type of the item shown by this view holder.
 */
open class BaseVH<T>(itemView: View, var onClickListener: CardListAdapter.OnClickListener<T>?) : RecyclerView.ViewHolder(itemView) {

    //region ::::Variables:::
    protected val context: Context
    //endregion

    //region ::::Inner Functions:::
    init {
        context = itemView.context
        // findViews runs from this base init, before a subclass's own property initializers, so
        // any field a subclass assigns here can be overwritten when those initializers run.
        findViews(itemView)
    }
    open fun findViews(itemView: View) {}
    //endregion

    //region ::::Public Functions:::
    open fun bind(card: T?) {
        // Binding again replaces the listener, so a click always reports the card bound most
        // recently.
        itemView.setOnClickListener { onClickListener?.onClickItem(card) }
    }
    //endregion

}
