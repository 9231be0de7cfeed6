/*
 * Backs a paged RecyclerView list. Items sit in one mutable list, and while a page loads, a
 * trailing null acts as a footer, which is reported as LOADING only while isLoadingAdded is set.
 * The layout id given at construction picks the view holder class for every item, and each holder
 * gets the same click listener. Calls need this order: addLoadingFooter before a fetch, then
 * removeLoadingFooter, then addAll. If addAll runs first, the null ends up before the new items
 * and binding it as an item fails at item!!.
 */
package com.galveto.offers.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders.AllOrdersVH
import com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders.LoadingVH
import com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders.NotificationVH
import com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders.OrdersVH
import com.android.kotlinrecyclerviewpagination.ui.adapters.viewHolders.Wish_PurchasesVH
import com.galveto.offers.R
import com.galveto.offers.base.BaseListItem
import com.galveto.offers.base.BaseVH

class CardListAdapter<T : BaseListItem>(
    private val resource: Int,
    onClickListener: OnClickListener<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onClickListener: OnClickListener<T>
    /**
     * ITEM and LOADING are the only values getItemViewType returns, and onCreateViewHolder throws
     * for any other.
     */
    private val ITEM = 0
    private val LOADING = 1

    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter or clear. Only while it is true
     * is the last position treated as the footer.
     */
    private var isLoadingAdded = false

    // A null entry at the end of the list stands for the loading footer.
    private var CardsList: MutableList<T?>

    init {
        CardsList = ArrayList()
        this.onClickListener = onClickListener
    }

    /**
     * Keeps the caller's ArrayList by reference, so later add and remove calls change that list
     * too; isLoadingAdded is left untouched.
     */
    fun setCards(CardsList: ArrayList<T?>) {
        this.CardsList = CardsList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        val inflater: LayoutInflater = LayoutInflater.from(parent.getContext())
        val v1: View = inflater.inflate(resource, parent, false)
        if (viewType == ITEM) {
            // Chooses the holder by the constructor's layout id; any id not listed falls back to
            // Wish_PurchasesVH.
            when (resource) {
                R.layout.list_item_wishlist -> viewHolder = Wish_PurchasesVH(v1, this.onClickListener)
                R.layout.list_item_myoffers -> viewHolder = OrdersVH(v1, this.onClickListener)
                R.layout.list_item_allorders -> viewHolder = AllOrdersVH(v1, this.onClickListener)
                R.layout.list_item_notification -> viewHolder = NotificationVH(v1, this.onClickListener)
                else              -> viewHolder = Wish_PurchasesVH(v1, this.onClickListener)
            }
        } else if (viewType == LOADING) {
            val v2: View = inflater.inflate(R.layout.list_item_load_more_progress, parent, false)
            viewHolder = LoadingVH(v2)
        } else {
            throw IllegalArgumentException("Wrong view type")
        }

        return viewHolder!!
    }

    override fun getItemCount(): Int {
        return CardsList.size
    }

    /**
     * Example: with five entries and the flag set, position 4 is LOADING and positions 0 to 3 are
     * ITEM. Without the flag, a trailing null is reported as ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == CardsList.size - 1 && isLoadingAdded)
            LOADING
        else
            ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM -> {
                // Item positions must hold non-null entries, and the unchecked cast assumes every
                // item holder extends BaseVH<T>.
                val item = CardsList[position]
                (holder as BaseVH<T>).bind(item!!)
            }

            LOADING -> {
            }
        }
    }

    fun add(r: T?) {
        CardsList.add(r)
        notifyItemInserted(CardsList.size - 1)
    }

    fun addAll(items: List<T>) {
        for (item in items) {
            add(item)
        }
    }

    fun remove(r: T?) {
        // indexOf compares with equals, so only the first matching entry goes; passing null finds
        // the first null entry.
        val position: Int = CardsList.indexOf(r)
        if (position > -1) {
            CardsList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun clear() {
        isLoadingAdded = false
        // Removes from the front one entry at a time, so each row gets its own removal
        // notification.
        while (itemCount > 0) {
            remove(getItem(0))
        }
    }

    val isEmpty: Boolean
        get() = itemCount == 0

     fun addLoadingFooter() {
        // The flag is set before add(null), so the new last position is already typed as LOADING
        // when it is inserted.
        isLoadingAdded = true
        add(null)
    }

     fun removeLoadingFooter() {
        isLoadingAdded = false
        // Removes the last entry only if it is null; a non-null last item stays, though the flag
        // is still cleared.
        val position = CardsList.size - 1
        if (position > -1 && getItem(position) == null) {
            CardsList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun getItem(position: Int): T? {
        return CardsList[position]
    }

     /**
      * Handed to every item holder built in onCreateViewHolder; its parameter type allows null.
      */
     interface OnClickListener<T> {
        fun onClickItem(card: T?)
    }
}
