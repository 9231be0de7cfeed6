/*
 * Works the card stack's buttons against the test server: like, rewind, share, then skip until no
 * cards are left. After each step it checks the layout manager's topPosition and the server's
 * wishlist or offer counts. The order matters: the rewind undoes the like, so the skips start
 * again from the first card, offer 101.
 */
package com.galveto.offers

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.galveto.offers.app.CardStackLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Swipe offers. */
class SwipeTest : AppTest() {
    @Test
    fun likeRewindShareAndDislikeUntilTheStackIsEmpty() {
        val (id, headers) = signUp("+962791110005", "Lina")
        val home = startSignedIn(id to headers)
        val stack = home.fourCards()
        val manager = stack.layoutManager as CardStackLayoutManager
        waitFor("the top card's picture from the server") {
            manager.findViewByPosition(0)!!.findViewById<ImageView>(R.id.item_image).drawable is BitmapDrawable
        }
        // wishlist() gives the liked offer ids, or an empty list when DataFromServer is JSON null.
        fun wishlist() = call("SelectFavoriteOffers_WithPaging", mapOf("StartIndex" to 0, "Step" to 10), headers)["DataFromServer"]
            .let { if (it.isJsonNull) emptyList() else it.asJsonObject["DataRows"].asJsonArray.map { r -> r.asJsonObject["OfferId"].asLong } }

        home.view<View>(R.id.like_button).performClick()
        // A like moves the top from 0 to 1 and puts offer 101, the first card, in the wishlist.
        waitFor("the liked offer in the wishlist") { manager.topPosition == 1 && wishlist() == listOf(101L) }

        home.view<View>(R.id.rewind_button).performClick()
        waitFor("the card back and its like undone") { manager.topPosition == 0 && wishlist().isEmpty() }

        // Starts already recorded are drained, so the next started activity is the share chooser.
        while (shadowOf(home).nextStartedActivity != null) Unit
        home.view<View>(R.id.share_button).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        // The link holds the sharer's user id, found by phone number without the plus, and the
        // offer id.
        assertEquals(server.baseUrl + "offer?sharer=${server.userIdByPhone("962791110005")}&Offer=101", link)

        // Each skip moves the top one card on; after four skips the top is 4 and no card is left.
        for (top in 1..4) {
            home.view<View>(R.id.skip_button).performClick()
            waitFor("card $top on top") { manager.topPosition == top }
        }
        waitFor("the empty message") { home.view<View>(R.id.layout_emptymessage).visibility == View.VISIBLE }
        val details = call("GetOfferDetails", mapOf("OfferId" to 101), headers)["DataFromServer"].asJsonObject["DataRows"].asJsonArray[0].asJsonObject
        // The skip counts as one dislike on offer 101, and the undone like leaves 0 likes; the
        // server sends DislikesCount as text.
        assertEquals("1", details["DislikesCount"].asString)
        assertEquals(0, details["LikesCount"].asInt)
    }
}
