/*
 * Checks the super-like path end to end. A tap on the super-like button opens the buy sheet for
 * the top card, the purchase is confirmed in an alert dialog, and the order appears as Pending on
 * the server. A second user then buys up the next offer, so a second super-like must return the
 * card to the stack without adding an order. A destination listener counts each arrival at the
 * super-like sheet, so that the second attempt can be told apart from the first.
 */
package com.galveto.offers

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.galveto.offers.app.CardStackLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Buy an offer (super-like). */
class BuyTest : AppTest() {
    @Test
    fun superLikeOrdersTheOfferAndAnOfferThatCantBeOrderedComesBack() {
        val (id, headers) = signUp("+962791110008", "Lina")
        val home = startSignedIn(id to headers)
        val stack = home.fourCards()
        val manager = stack.layoutManager as CardStackLayoutManager
        // Gets one entry per arrival at the super-like sheet; the second wait needs two of them.
        val sheets = ArrayList<Int>()
        (home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController
            .addOnDestinationChangedListener { _, d, _ -> if (d.id == R.id.superLike_sheet) sheets += d.id }

        home.view<View>(R.id.superlike_button).performClick()
        waitFor("the buy sheet") { home.screen()?.view?.findViewById<View>(R.id.layout_secund)?.visibility == View.VISIBLE }
        assertEquals("Wireless headphones", home.view<TextView>(R.id.item_name).text.toString())
        home.view<View>(R.id.button_buynow).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("order placed") { home.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() == "Your order has been placed" }
        fun purchases() = call("Select_Offers_ByStatus_WithPaging", mapOf("Status" to 0, "StartIndex" to 0, "Step" to 10), headers)["DataFromServer"]
            .asJsonObject["DataRows"].asJsonArray.map { it.asJsonObject.let { r -> r["OfferId"].asLong to r["StatusName"].asString } }
        assertEquals(listOf(101L to "Pending"), purchases())
        waitFor("the sheet closed") { home.destination() == R.id.navigation_viewoffers }
        // The first card was used up, so the stack's top moves from position 0 to 1.
        assertEquals(1, manager.topPosition)

        // Meanwhile another buyer takes every desk lamp left: the next card can't be ordered.
        val (_, other) = signUp("+962791110018", "Omar")
        createOrder(102, other, quantity = 3, poType = 2)
        home.view<View>(R.id.superlike_button).performClick()
        waitFor("the card back after the buy sheet") {
            sheets.size == 2 && home.destination() == R.id.navigation_viewoffers && manager.topPosition == 1 && manager.findViewByPosition(1) != null
        }
        // The top card is still offer 102, and the purchases stay at the single order from before.
        assertEquals(102L, stack.visableItem!!.OfferId)
        assertEquals(listOf(101L to "Pending"), purchases())
    }
}
