/*
 * Checks the wishlist screen, menu entry 1, against the server. With nothing liked it shows the
 * no-records text. A like added straight through InsertOfferOperation shows as a row that opens
 * the offer sheet. With twelve liked offers, ten load first and the rest on scrolling; after the
 * activity is paused and resumed, the list starts again from its first ten.
 */
package com.galveto.offers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.dialog.Viewoffer_sheet
import com.galveto.offers.enums.Operation
import com.galveto.offers.fragments.Wishlist_Fragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** The wishlist. */
class WishlistTest : AppTest() {
    @Test
    fun likedOffersAreListedAndOpenTheirDetails() {
        val (id, headers) = signUp("+962791110011", "Lina")
        val home = startSignedIn(id to headers)
        home.openMenu(1)
        waitFor("the empty wishlist's no records text") {
            home.screen() is Wishlist_Fragment && home.view<View>(R.id.wishList_tvNoRecords).visibility == View.VISIBLE
        }

        // The like goes straight to the server, so the screen is opened again to load it.
        call("InsertOfferOperation", mapOf("OfferId" to 102, "OperationTypeId" to Operation.LIKE.value), headers)
        home.openMenu(1)
        val list = { home.view<RecyclerView>(R.id.wishList_rvList) }
        // The screen's view is checked before the list is looked up in it.
        waitFor("the liked offer's row") { home.screen()?.view != null && list().childCount == 1 }
        assertEquals(View.GONE, home.view<View>(R.id.wishList_tvNoRecords).visibility)
        assertEquals("Desk lamp", list().getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())

        list().getChildAt(0).performClick()
        waitFor("the offer details sheet") { home.destination() == R.id.viewoffer_sheet && home.screen() is Viewoffer_sheet }
        assertEquals("Desk lamp", home.view<TextView>(R.id.viewoffer_title).text.toString())
    }

    @Test
    fun moreThanTenLikedOffersLoadWhenScrolledAndAgainFromTheFirstOnReturn() {
        val seller = signUp("+962791110017", "Omar").second
        val (id, headers) = signUp("+962791110019", "Lina")
        val titles = (1..12).map { "Offer $it" }
        // A second user, the seller, posts twelve offers, so the liked list is longer than a
        // ten-row page.
        titles.forEach { call("SubmitOffer", mapOf("offerTitle" to it, "offerName" to "-", "offerDescription" to "-", "offerPrice" to 5, "FK_OfferCategoryId" to 4), seller) }
        // Step 20 fetches all twelve offers in one page, and the user likes each of them.
        call("FilterSupplierOffers_WithPaging", mapOf("Filter" to 0, "StartIndex" to 0, "Step" to 20), seller)["DataFromServer"].asJsonObject["DataRows"].asJsonArray
            .forEach { call("InsertOfferOperation", mapOf("OfferId" to it.asJsonObject["OfferId"].asLong, "OperationTypeId" to Operation.LIKE.value), headers) }
        val home = startSignedIn(id to headers)
        home.openMenu(1)
        waitFor("the first ten liked offers") { home.listedOffers()?.size == 10 }
        val firstTen = home.listedOffers()!!
        // Rows seen while scrolling can be empty or repeated; filterNotNull and toSet drop those
        // before counting to twelve.
        waitFor("all liked offers after scrolling to the end") { home.scrollList()?.filterNotNull()?.toSet()?.size == 12 }

        // Back on the screen after the app was left, the list starts again from its first rows.
        launched.last().pause().stop().restart().start().resume()
        // The list must equal the first ten in the same order.
        waitFor("the first ten liked offers again") { home.listedOffers() == firstTen }
    }
}
