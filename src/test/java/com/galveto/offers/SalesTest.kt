/*
 * Has a buyer order an offer, then signs in as the seller and opens the orders received. The
 * single row shows the buyer's name and phone, a timestamp and the status Pending. Tapping the row
 * opens the order sheet with the offer's title and the buyer block filled.
 */
package com.galveto.offers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.dialog.ViewOrder_sheet
import com.galveto.offers.fragments.My_All_Orders_Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** My sales, the orders received, and the order sheet from them. */
class SalesTest : AppTest() {
    @Test
    fun ordersReceivedShowTheBuyerAndOpenTheOrder() {
        val (_, buyer) = signUp("+962791110016", "Omar")
        createOrder(101, buyer)

        val home = startSignedIn("+962790000001", "Rami")
        // Drawer position 4 leads to the orders received.
        home.openMenu(4)
        val list = { home.view<RecyclerView>(R.id.wishList_rvList) }
        waitFor("the order received") { home.screen() is My_All_Orders_Fragment && list().childCount == 1 }
        val row = list().getChildAt(0)
        assertEquals("Omar", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("+962791110016", row.findViewById<TextView>(R.id.phonenumber).text.toString())
        val date = row.findViewById<TextView>(R.id.date_tv).text.toString()
        // The row's date has the form yyyy-MM-dd HH:mm, for example 2024-01-31 09:05. The actual
        // text is passed as the assertion message.
        assertTrue(date, date.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        // In this row layout, the offername view holds the order's status.
        assertEquals("Pending", row.findViewById<TextView>(R.id.offername).text.toString())

        row.performClick()
        waitFor("the order sheet") { home.screen() is ViewOrder_sheet && home.view<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("Wireless headphones", home.view<TextView>(R.id.title).text.toString())
        // Opened by the seller, the sheet shows the buyer block.
        assertEquals(View.VISIBLE, home.view<View>(R.id.buyerinfolayout).visibility)
        assertEquals("Omar", home.view<TextView>(R.id.buyerinfo).text.toString())
    }
}
