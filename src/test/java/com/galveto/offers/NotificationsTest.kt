/*
 * Creates an order as a buyer, then signs in as the seller and opens the notifications list. The
 * single row starts white and turns light grey once the list is reopened. Tapping the row shows
 * the notification's body in a snackbar, and its action opens the order sheet with that order's
 * title and buyer.
 */
package com.galveto.offers

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.dialog.ViewOrder_sheet
import com.galveto.offers.fragments.My_All_Notifications_Fragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** The notifications list, read ones greyed; a tap opens the screen the notification names. */
class NotificationsTest : AppTest() {
    @Test
    fun anOrderNotifiesTheSellerAndItsNotificationOpensTheOrder() {
        val (_, buyer) = signUp("+962791110017", "Omar")
        createOrder(101, buyer)

        val home = startSignedIn("+962790000001", "Rami")
        // Drawer position 5 leads to the notifications screen, as the type check in the next wait
        // confirms.
        home.openMenu(5)
        // Kept as lambdas so that each call reads the list and row as they are now, after any
        // reload.
        val list = { home.view<RecyclerView>(R.id.wishList_rvList) }
        waitFor("the seller's notification") { home.screen() is My_All_Notifications_Fragment && list().childCount == 1 }
        val background = { (list().getChildAt(0).background as ColorDrawable).color }
        assertEquals(home.getColor(R.color.white), background())
        // Reopening reloads the list, and the row is then expected in the read colour.
        home.openMenu(5)
        waitFor("the list again, now read") { list().childCount == 1 && background() == home.getColor(R.color.lightlightgray) }
        val row = list().getChildAt(0)
        assertEquals("New order", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Omar ordered Wireless headphones.", row.findViewById<TextView>(R.id.body).text.toString())

        row.performClick()
        // The snackbar is looked up from the window's decor view, because it sits outside the
        // fragment's view.
        val snackbarText = { home.window.decorView.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() }
        waitFor("the notification's snackbar") { snackbarText() == "Omar ordered Wireless headphones." }
        home.window.decorView.findViewById<View>(R.id.snackbar_action).performClick()
        // The sheet's title is filled only after the sheet appears, so the wait also requires it
        // to be non-empty.
        waitFor("the order sheet") { home.screen() is ViewOrder_sheet && home.view<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("Wireless headphones", home.view<TextView>(R.id.title).text.toString())
        assertEquals("Omar", home.view<TextView>(R.id.buyerinfo).text.toString())
    }
}
