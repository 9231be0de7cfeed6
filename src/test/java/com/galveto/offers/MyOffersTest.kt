/*
 * Checks My offers against server data that is set up through direct calls. The first test makes
 * two offers for a seller and has a buyer view and like one and order the other. It then checks
 * each row's status, counts and sold-out label, the status filter, and the own-offer sheet's
 * renew, share and remove until the list is empty. The second test submits thirteen offers and
 * checks that ten load first, the rest load on scroll, and the first filter option restarts
 * paging. row finds only rows currently laid out, matched by their tv_name title.
 */
package com.galveto.offers

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.Notification
import com.galveto.offers.dialog.ReportToOffer_sheet
import com.galveto.offers.fragments.MyOffers_Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** My offers, their status filter, and the own-offer sheet's share, renew and remove. */
class MyOffersTest : AppTest() {
    private fun Notification.row(title: String): View? = screen()?.view?.findViewById<RecyclerView>(R.id.wishList_rvList)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text == title }
    }

    private fun Notification.text(row: View?, id: Int) = row!!.findViewById<TextView>(id).text.toString()

    @Test
    fun ownOffersShowTheirStateAndTheSheetSharesRenewsAndRemoves() {
        val user = signUp("+962791110014", "Lina")
        val seller = user.second
        val offer = mapOf("offerTitle" to "Bike", "offerName" to "City bike", "offerDescription" to "Blue",
            "offerPrice" to 40, "FK_OfferCategoryId" to 4)
        call("SubmitOffer", offer, seller)
        call("SubmitOffer", offer + ("offerTitle" to "Lamp"), seller)
        // Reads the seller's offers straight from the server with Filter 0; a DataFromServer that
        // is not a JSON object counts as no offers.
        val mine = { call("FilterSupplierOffers_WithPaging", mapOf("Filter" to 0, "StartIndex" to 0, "Step" to 10), seller)
            .get("DataFromServer").takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("DataRows")?.map { it.asJsonObject } ?: emptyList() }
        // The server lists the newest offer first, so the lamp, submitted second, comes out first.
        val (lamp, bike) = mine().map { it["OfferId"].asLong }
        // Another user views and likes the bike and buys the only lamp.
        val buyer = signUp("+962791110015", "Omar").second
        // Operation types 1 and 2 give the bike the single view and single like that its row shows
        // below.
        call("InsertOfferOperation", mapOf("OfferId" to bike, "OperationTypeId" to 1), buyer)
        call("InsertOfferOperation", mapOf("OfferId" to bike, "OperationTypeId" to 2), buyer)
        createOrder(lamp, buyer)

        val home = startSignedIn(user)
        // Drawer position 3 opens My offers, as the destination check in the wait confirms.
        home.openMenu(3)
        waitFor("both offers in My offers") { home.destination() == R.id.navigation_myoffers && home.row("Lamp") != null && home.row("Bike") != null }
        val bikeRow = home.row("Bike")
        assertEquals("Approved", home.text(bikeRow, R.id.adminstatuse))
        // The validity text is built from the app's own strings: "30", a space, and the days word
        // inside validFor.
        assertEquals(home.getString(R.string.validFor, "30 " + home.getString(R.string.days)), home.text(bikeRow, R.id.tv_validfor))
        assertEquals("1", home.text(bikeRow, R.id.tv_view))
        assertEquals("1", home.text(bikeRow, R.id.like))
        assertEquals(home.getString(R.string.soldout), home.text(home.row("Lamp"), R.id.soldouttext))

        // The status filter: sold out only.
        home.mToolbar!!.findViewById<View>(R.id.filter_menu).performClick()
        waitFor("the status filter") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The option is found by its label rather than a fixed index, and the click is passed with
        // no view.
        options.performItemClick(null, (0 until options.count).first { options.adapter.getItem(it) == "Sold out" }, 0)
        waitFor("only the sold-out lamp") { home.row("Lamp") != null && home.row("Bike") == null }

        // Renew the sold-out lamp; the list comes back whole.
        home.row("Lamp")!!.performClick()
        waitFor("the own-offer sheet") { home.screen() is ReportToOffer_sheet && home.screen()?.view != null }
        assertEquals(View.VISIBLE, home.view<View>(R.id.fbb_renew).visibility)
        home.view<View>(R.id.fbb_renew).performClick()
        waitFor("the sheet closed after renew") { home.destination() == R.id.navigation_myoffers }
        // Renewing leaves no offer of this seller marked SoldOut on the server.
        assertTrue(mine().none { it["SoldOut"].asBoolean })
        waitFor("the lamp no longer sold out, the bike back") {
            home.row("Lamp")?.findViewById<View>(R.id.soldouttext)?.visibility == View.GONE && home.row("Bike") != null
        }

        // Share, then remove the bike.
        home.row("Bike")!!.performClick()
        waitFor("the bike's sheet") { home.screen() is ReportToOffer_sheet && home.screen()?.view != null }
        home.view<View>(R.id.fbb_share_new).performClick()
        // The share goes out wrapped as EXTRA_INTENT of the started activity, and its text must
        // equal the offer link from the server.
        val shared = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(mine().first { it["OfferId"].asLong == bike }["OfferLink"].asString, shared.getStringExtra(Intent.EXTRA_TEXT))
        home.view<View>(R.id.removeOffer).performClick()
        waitFor("the bike gone from My offers") { home.destination() == R.id.navigation_myoffers && home.row("Bike") == null && home.row("Lamp") != null }
        assertEquals(listOf(lamp), mine().map { it["OfferId"].asLong })

        // Removing the last offer leaves the list empty, with "No records".
        home.row("Lamp")!!.performClick()
        waitFor("the lamp's sheet") { home.screen() is ReportToOffer_sheet && home.screen()?.view != null }
        home.view<View>(R.id.removeOffer).performClick()
        waitFor("My offers empty") {
            // Empty means the No records view shows and the list has no child rows.
            home.destination() == R.id.navigation_myoffers && home.view<View>(R.id.wishList_tvNoRecords).isShown &&
                home.view<RecyclerView>(R.id.wishList_rvList).childCount == 0
        }
        assertTrue(mine().isEmpty())
    }

    @Test
    fun moreThanTenOffersLoadWhenScrolledAndAReloadStartsFromTheFirst() {
        val user = signUp("+962791110016", "Lina")
        // Titles run from Offer 13 down to Offer 1, the order the list shows with the newest
        // first, while they are submitted from Offer 1 up.
        val titles = (13 downTo 1).map { "Offer $it" }
        titles.reversed().forEach {
            call("SubmitOffer", mapOf("offerTitle" to it, "offerName" to it, "offerDescription" to "-", "offerPrice" to 5, "FK_OfferCategoryId" to 4), user.second)
        }
        val home = startSignedIn(user)
        home.openMenu(3)
        // The first page holds ten offers.
        waitFor("the first ten offers") { home.listedOffers() == titles.take(10) }
        waitFor("all offers after scrolling to the end") { home.scrollList() == titles }
        // Scrolls until the fragment marks the last page, so no further load is expected.
        waitFor("the end of the list") { home.scrollList(); (home.screen() as MyOffers_Fragment).isLastPage }
        assertEquals(titles, home.listedOffers())

        // The status filter "All" reloads the list from its first offer, and paging starts again.
        home.mToolbar!!.findViewById<View>(R.id.filter_menu).performClick()
        waitFor("the status filter") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // After the filter, paging starts over with the first ten.
        waitFor("the first ten offers again") { home.listedOffers() == titles.take(10) }
        waitFor("all offers again after scrolling") { home.scrollList() == titles }
    }
}
