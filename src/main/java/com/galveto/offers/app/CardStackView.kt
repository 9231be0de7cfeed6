/*
 * A RecyclerView that shows a stack of cards and works only with a CardStackLayoutManager. If no
 * manager is set when the first adapter arrives, setAdapter creates one. Each adapter that is set
 * gets the view's single CardStackDataObserver, which is moved off the previous adapter first. A
 * touch-down passes its point to the manager. swipe and rewind move one position forward or back
 * from the manager's top card, and the snap helper attached at construction takes part in that
 * scrolling.
 */
package com.galveto.offers.app

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galveto.offers.app.internal.CardStackDataObserver
import com.galveto.offers.app.internal.CardStackSnapHelper
import com.galveto.offers.model.Card
import com.galveto.offers.views.CardStackAdapter

class CardStackView : RecyclerView {
    private val observer = CardStackDataObserver(this)

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context!!, attrs, defStyle) {
        initialize()
    }

    override fun setLayoutManager(manager: LayoutManager?) {
        // A null manager also fails this check and throws, so once a manager is in place every
        // cast to CardStackLayoutManager below succeeds.
        if (manager !is CardStackLayoutManager) {
            throw IllegalArgumentException("CardStackView must be set CardStackLayoutManager.")
        }
        super.setLayoutManager(manager)
    }

    val visableItem: Card? @JvmName("visableItem") get() = getVisableItem()

    fun getVisableItem(): Card? {
        // Gives null unless both the adapter is a CardStackAdapter and a CardStackLayoutManager is
        // set; otherwise it returns the adapter's item at the manager's top position.
        val adapter = adapter as? CardStackAdapter
        val manager = layoutManager as? CardStackLayoutManager
        return if (adapter != null && manager != null) {
            adapter.getItem(manager.getTopPosition())
        } else null
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        if (layoutManager == null) {
            // This cast throws a ClassCastException unless the view was built with a BaseActivity
            // as its context.
            layoutManager = CardStackLayoutManager(this.getContext() as BaseActivity)
        }
        // The shared observer leaves the old adapter before it joins the new one, so only the
        // current adapter reports changes to it.
        if (getAdapter() != null) {
            getAdapter()!!.unregisterAdapterDataObserver(observer)
            getAdapter()!!.onDetachedFromRecyclerView(this)
        }
        adapter?.registerAdapterDataObserver(observer)
        super.setAdapter(adapter)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN hands its coordinates to the manager, and whether to intercept is still
        // left to RecyclerView.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val manager = layoutManager as CardStackLayoutManager?
            manager?.updateProportion(event.x, event.y)
        }
        return super.onInterceptTouchEvent(event)
    }

    fun swipe() {
        if (layoutManager is CardStackLayoutManager) {
            // With the top card at position 3, this scrolls to position 4.
            smoothScrollToPosition((layoutManager as CardStackLayoutManager).getTopPosition() + 1)
        }
    }

    /**
     * Swipe the top card in reverse order.
     */
    fun rewind() {
        if (layoutManager is CardStackLayoutManager) {
            smoothScrollToPosition((layoutManager as CardStackLayoutManager).getTopPosition() - 1)
        }
    }

    private fun initialize() {
        CardStackSnapHelper().attachToRecyclerView(this)
        overScrollMode = View.OVER_SCROLL_NEVER
    }

}
