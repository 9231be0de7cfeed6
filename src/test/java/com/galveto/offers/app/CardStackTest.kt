/*
 * Drives CardStackView and CardStackLayoutManager in a bare FragmentActivity, over cards whose ids
 * show in their tv_ID text. A listener writes each swipe, rewind and appearance into events as
 * text, so tests compare what the stack reported, in order, along with topPosition and
 * visableItem. List changes go through show(). It diffs the old and new cards with
 * SpotDiffCallback before dispatching, so the manager sees single inserts and removals, not a full
 * reset. Every step is followed by idle(), so animation and layout finish before the checks.
 */
package com.galveto.offers.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import com.galveto.offers.R
import com.galveto.offers.model.Card
import com.galveto.offers.views.CardStackAdapter
import com.galveto.offers.views.SpotDiffCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration as Time

/** The card stack as Viewoffers_Fragment drives it: its top position through swipes, rewinds and list changes. */
@RunWith(RobolectricTestRunner::class)
class CardStackTest {
    /**
     * The first entry, "appeared 1 at 0", comes from the first layout during init.
     */
    private val events = ArrayList<String>()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val adapter = CardStackAdapter(cards(1, 2, 3))
    /**
     * Set in init. The listener built there reads it only later, when a swipe happens.
     */
    private lateinit var manager: CardStackLayoutManager
    private val stack = CardStackView(activity)

    init {
        // Reads a card's id from its tv_ID text, or null when there is no view.
        fun id(v: View?) = v?.findViewById<TextView>(R.id.tv_ID)?.text
        manager = CardStackLayoutManager(activity, object : CardStackListener {
            override fun onCardDragging(direction: Direction?, ratio: Float) {}
            // At swipe time topPosition is still the swiped card's position, e.g. "swiped 1 Left
            // at 0".
            override fun onCardSwiped(view: View?, direction: Direction?) { events += "swiped ${id(view)} $direction at ${manager.topPosition}" }
            override fun onCardRewound() { events += "rewound" }
            override fun onCardCanceled() {}
            override fun onCardAppeared(view: View?, position: Int) { events += "appeared ${id(view)} at $position" }
            override fun onCardDisappeared(view: View?, position: Int) {}
        })
        stack.layoutManager = manager
        stack.adapter = adapter
        activity.setContentView(stack, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Layout runs here, so the first card has appeared before any test starts.
        idle()
    }

    /**
     * OfferId and FK_OfferId both get the same id.
     */
    private fun cards(vararg ids: Long) = ids.map { i -> Card().apply { OfferId = i; FK_OfferId = i } }
    /**
     * Runs the main looper through two seconds of clock time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Time.ofSeconds(2))

    /** As the fragment changes its list: a diff of the old and new cards. */
    private fun show(vararg ids: Long) {
        // The diff needs the old list, so it is worked out before spots is replaced.
        val result = DiffUtil.calculateDiff(SpotDiffCallback(adapter.spots, cards(*ids)))
        adapter.spots = cards(*ids)
        result.dispatchUpdatesTo(adapter)
        idle()
    }

    @Test
    fun swipeTellsTheSwipedCardThenMovesOnAndRewindBringsItBack() {
        assertEquals(listOf("appeared 1 at 0"), events)
        manager.setSwipeAnimationSetting(SwipeAnimationSetting.Builder().setDirection(Direction.Left).build())
        stack.swipe()
        idle()
        assertEquals(1, manager.topPosition)
        assertEquals(listOf("appeared 1 at 0", "swiped 1 Left at 0", "appeared 2 at 1"), events)

        stack.rewind()
        idle()
        assertEquals(0, manager.topPosition)
        assertEquals(listOf("rewound", "appeared 1 at 0"), events.drop(3))
        // A rewind with the top already at 0 changes nothing and adds no events, so the count
        // stays 5.
        stack.rewind()
        idle()
        assertEquals(0, manager.topPosition)
        assertEquals(5, events.size)
    }

    @Test
    fun topPositionFollowsInsertsAndRemovals() {
        stack.swipe()
        idle()
        events.clear()
        // After one swipe the top is 1. Inserting 9 at index 1 puts it at the top, and it reports
        // "appeared 9 at 1".
        show(1, 9, 2, 3) // a shared offer goes on top
        assertEquals(9L, stack.visableItem!!.OfferId)
        // Removing 9 keeps the top at 1, where card 2 now sits.
        show(1, 2, 3) // the top card goes: the next comes up
        assertEquals(1, manager.topPosition)
        // Removing card 1 before the top shifts the top from 1 to 0. Card 2 stays on top and no
        // new entry is added.
        show(2, 3) // a card behind the top one goes: the same card stays on top
        assertEquals(0, manager.topPosition)
        assertEquals(listOf("appeared 9 at 1", "appeared 2 at 1"), events)

        stack.swipe(); idle()
        stack.swipe(); idle()
        // Swiping cards 2 and 3 leaves the top at 2, past the last card.
        assertEquals(2, manager.topPosition)
        // Card 4 is appended at index 2, right at the top, so it shows at once.
        show(2, 3, 4) // more cards after the last one was swiped
        assertEquals(4L, stack.visableItem!!.OfferId)
        assertEquals("appeared 4 at 2", events.last())
    }
}
