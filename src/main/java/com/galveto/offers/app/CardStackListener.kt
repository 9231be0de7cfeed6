package com.galveto.offers.app

import android.view.View

/**
 * Receives what happens to the top card of a CardStackLayoutManager.
 */
interface CardStackListener {
    fun onCardDragging(direction: Direction?, ratio: Float)

    /** The view is the swiped card's own, and topPosition still points at it. */
    fun onCardSwiped(view: View?, direction: Direction?)

    fun onCardRewound()

    fun onCardCanceled()

    fun onCardAppeared(view: View?, position: Int)

    fun onCardDisappeared(view: View?, position: Int)
}
