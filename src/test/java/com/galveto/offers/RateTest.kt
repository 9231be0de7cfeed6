/*
 * Has the seller take a buyer's order through two status changes. It then saves the buyer's
 * credentials and launches signed in, where the rating dialog for the seller's store opens. A
 * rating of 2 only prompts for what went wrong and keeps the dialog open. A rating of 4 closes the
 * dialog, leaves no unrated order on the server, and sets the seller's rating to 4.0.
 */
package com.galveto.offers

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.galveto.offers.app.Global
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rate the last order. */
class RateTest : AppTest() {
    @Test
    fun aDeliveredPurchaseIsRatedOnce() {
        val (id, buyer) = signUp("+962791110009", "Lina")
        val (_, seller) = signUp("+962790000001", "Rami")
        val order = createOrder(103, buyer, poType = 2).orderSerial
        // The seller changes the status twice, leaving the order in the state the test name calls
        // delivered.
        call("ChangePoStatus", mapOf("OrderId" to order, "Status" to 2), seller)
        call("ChangePoStatus", mapOf("OrderId" to order, "Status" to 5), seller)

        // The first launch only serves as a context for saving the buyer's auth code and id, so
        // the next launch starts signed in.
        Global.Create().SavePref(launch(), buyer.getValue("__AuthCode"), id, 1)
        val home = launch()
        // Waits for both the dialog's destination and its rating bar, so the view reads below find
        // a built layout.
        waitFor("the rating dialog") { home.destination() == R.id.rateDoalig && home.screen()?.view?.findViewById<View>(R.id.ratbar) != null }
        assertEquals("How was your purchase from Haddad Home Goods", home.view<TextView>(R.id.name).text.toString())
        // A low rating needs a word on what went wrong.
        home.view<RatingBar>(R.id.ratbar).rating = 2f
        // With 2 stars and no text, the send button only prompts.
        home.view<View>(R.id.sendreviewbtn).performClick()
        waitFor("the prompt") { home.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() == "Please tell us what went wrong" }
        // The prompt does not close the dialog.
        assertEquals(R.id.rateDoalig, home.destination())
        home.view<RatingBar>(R.id.ratbar).rating = 4f
        home.view<View>(R.id.sendreviewbtn).performClick()

        // Sending 4 stars closes the dialog and returns to the offers screen.
        waitFor("the dialog closed") { home.destination() == R.id.navigation_viewoffers }
        // A null result means no order still lacks a supplier rating, so the rating was recorded.
        assertTrue(call("GetLastPO", mapOf("HasSupplierRating" to false), buyer)["DataFromServer"].isJsonNull)
        val sellerInfo = call("GetUserInformation", headers = seller)["DataFromServer"].asJsonObject["DataRows"].asJsonArray[0].asJsonObject
        // The seller's single rating of 4 reads back as "4.0".
        assertEquals("4.0", sellerInfo["Rating"].asString)
    }
}
