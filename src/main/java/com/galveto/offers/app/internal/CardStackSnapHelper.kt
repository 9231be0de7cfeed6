package com.galveto.offers.app.internal

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.galveto.offers.app.CardStackLayoutManager
import com.galveto.offers.app.Direction
import com.galveto.offers.app.Duration

/**
 * Ends a drag of the top card: past the swipe threshold, or flung fast (Normal or Fast by
 * Duration.fromVelocity) the way it is pulled, the card is swiped that way; otherwise it goes
 * back. Only the manager's directions swipe, and only when it can swipe manually.
 */
class CardStackSnapHelper : SnapHelper() {
    private var recyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * A fling ends the drag here. The card moves by the manager's own animation, so the scroll
     * state is set back to idle instead of letting RecyclerView fling.
     */
    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        val manager = recyclerView?.layoutManager as? CardStackLayoutManager ?: return false
        if (!manager.isDragging) return false
        release(manager, velocityX, velocityY)
        recyclerView?.stopScroll()
        return true
    }

    /**
     * SnapHelper asks for this when the scroll comes to rest after a drag without a fling; the
     * drag ends here and there is nothing left for SnapHelper to scroll.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is CardStackLayoutManager && layoutManager.isDragging) release(layoutManager, 0, 0)
        return null
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View) = intArrayOf(0, 0)

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int) =
            RecyclerView.NO_POSITION

    private fun release(manager: CardStackLayoutManager, velocityX: Int, velocityY: Int) {
        val setting = manager.setting
        val direction = manager.dragDirection
        // RecyclerView's fling velocity points against the finger: positive for a fling to the left.
        val velocity = when (direction) {
            Direction.Left -> velocityX
            Direction.Right -> -velocityX
            Direction.Top -> velocityY
            Direction.Bottom -> -velocityY
        }
        val duration = Duration.fromVelocity(velocity)
        val horizontal = direction == Direction.Left || direction == Direction.Right
        val allowed = setting.swipeableMethod.canSwipeManually() && direction in setting.directions &&
                (if (horizontal) setting.canScrollHorizontal else setting.canScrollVertical)
        if (allowed && (manager.dragRatio >= setting.swipeThreshold || duration != Duration.Slow)) {
            manager.swipe(direction, duration.duration)
        } else {
            manager.cancelDrag()
        }
    }
}
