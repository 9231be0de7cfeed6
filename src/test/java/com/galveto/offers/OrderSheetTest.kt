/*
 * Has a buyer order an offer and the seller open that order from the orders list. The sheet then
 * shows the buyer block and one button per next status: Accept, Reject and Later. After the
 * activity goes to the background and returns, the buttons are checked to be new instances with
 * the same labels. Pressing Accept closes the sheet, updates the row, and is confirmed on the
 * server from the buyer's side.
 */
package com.galveto.offers

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.dialog.ViewOrder_sheet
import com.galveto.offers.fragments.My_All_Orders_Fragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order sheet offers the seller one button per next status, and a press changes it. */
class OrderSheetTest : AppTest() {
    @Test
    fun sellerAcceptsAPendingOrder() {
        val (_, buyer) = signUp("+962791110013", "Omar")
        val order = createOrder(103, buyer).orderSerial

        val home = startSignedIn("+962790000001", "Rami")
        // Drawer position 4 leads to the orders received.
        home.openMenu(4)
        val list = { home.view<RecyclerView>(R.id.wishList_rvList) }
        waitFor("the order received") { home.screen() is My_All_Orders_Fragment && list().childCount == 1 }
        list().getChildAt(0).performClick()
        // Reads the layout's children anew on every call, since the sheet may replace them.
        val buttons = { home.view<LinearLayout>(R.id.linearLayoutButtons).let { b -> (0 until b.childCount).map { b.getChildAt(it) as Button } } }
        waitFor("the status buttons") { home.screen() is ViewOrder_sheet && buttons().isNotEmpty() }
        assertEquals(View.VISIBLE, home.view<View>(R.id.buyerinfolayout).visibility)
        assertEquals(listOf("Accept", "Reject", "Later"), buttons().map { it.text.toString() })
        // Back in the foreground (after the dialer, say), the sheet's buttons are made anew, not added to.
        val first = buttons()
        // Takes the last launched activity through pause, stop, start and resume, as leaving for
        // another app and coming back would.
        launched.last().pause().stop().start().resume()
        // This is an identity check: no current button may be one of the earlier instances. With
        // the same three labels asserted next, this shows the buttons were replaced rather than
        // appended.
        waitFor("the buttons made anew") { buttons().none { it in first } }
        assertEquals(listOf("Accept", "Reject", "Later"), buttons().map { it.text.toString() })

        // The first button is Accept.
        buttons()[0].performClick()
        waitFor("the sheet closed and the row's new status") {
            home.screen() is My_All_Orders_Fragment && list().getChildAt(0)?.findViewById<TextView>(R.id.offername)?.text?.toString() == "Accepted"
        }
        // Fetches the order as the buyer, which shows the change was stored on the server and not
        // only in the seller's list.
        val row = call("GetOrder", mapOf("PoId" to order), buyer).getAsJsonObject("DataFromServer").getAsJsonArray("DataRows")[0].asJsonObject
        assertEquals("Accepted", row["StatusName"].asString)
    }
}
