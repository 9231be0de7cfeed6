/*
 * Signs a user up, reports their location to the server before the app starts, then taps the top
 * card to open the details sheet. The wait needs both the sheet destination and its title, since
 * the other fields are filled together with it. Each field is then compared with the server's data
 * for offer 101.
 */
package com.galveto.offers

import android.view.View
import android.widget.TextView
import com.galveto.offers.app.CardStackView
import org.junit.Assert.assertEquals
import org.junit.Test

/** Offer details. */
class DetailsTest : AppTest() {
    @Test
    fun tappingTheTopCardShowsItsDetails() {
        val (id, headers) = signUp("+962791110007", "Lina")
        // The server knows where the user stands before the cards come (437 m from offer 101).
        call("UpdateUserLocation", mapOf("LocationName" to "Amman", "LocationLatitude" to 31.95, "LocationLongitude" to 35.91), headers)
        val home = startSignedIn(id to headers)
        val stack = home.view<CardStackView>(R.id.cardStackView)
        waitFor("the top card") { stack.layoutManager!!.findViewByPosition(0) != null }

        // The tap goes to the card view at position 0, the top of the stack.
        stack.layoutManager!!.findViewByPosition(0)!!.performClick()
        val text = { id: Int -> home.view<TextView>(id).text.toString() }
        waitFor("the details sheet") { 
            home.destination() == R.id.viewoffer_sheet && home.screen()?.view?.findViewById<TextView>(R.id.viewoffer_title)?.text?.toString() == "Wireless headphones"
        }
        assertEquals("45", text(R.id.viewoffer_price2))
        // The 437 m distance is shown in kilometres with one decimal.
        assertEquals("0.4 km", text(R.id.viewoffer_away))
        assertEquals("Electronics", text(R.id.viewoffer_category))
        assertEquals("Noise cancelling headphones with carry case.", text(R.id.viewoffer_disc))
        assertEquals("Amman", text(R.id.viewoffer_location_name))
        assertEquals("Haddad Home Goods", text(R.id.viewoffer_suplierinfo))
        assertEquals(View.VISIBLE, home.view<View>(R.id.button_buynow).visibility)
    }
}
