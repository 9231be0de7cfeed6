package com.galveto.offers.app.internal

import androidx.recyclerview.widget.RecyclerView

import com.galveto.offers.app.CardStackLayoutManager

import kotlin.math.max
import kotlin.math.min

/**
 * Keeps the manager's topPosition on the right card as the adapter changes. RecyclerView lays the
 * stack out again by itself after each change.
 */
class CardStackDataObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {

    private val manager get() = recyclerView.layoutManager as? CardStackLayoutManager

    override fun onChanged() {
        manager?.moveTopPosition(0, true)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val manager = manager ?: return
        // The index stays, so cards inserted at or before it come to the top (also the first
        // cards of an empty or finished stack).
        if (positionStart <= manager.topPosition) manager.moveTopPosition(manager.topPosition, true)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        val manager = manager ?: return
        val top = manager.topPosition
        val count = recyclerView.adapter?.itemCount ?: 0
        if (positionStart + itemCount <= top) {
            // Only cards before the top one went: the same card, further left.
            manager.moveTopPosition(min(top - itemCount, count), false)
        } else if (positionStart <= top) {
            // The top card went: the first card after the removed ones comes up.
            manager.moveTopPosition(min(positionStart, count), true)
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        val manager = manager ?: return
        if (manager.topPosition in min(fromPosition, toPosition)..max(fromPosition, toPosition)) {
            manager.moveTopPosition(manager.topPosition, true)
        }
    }
}
