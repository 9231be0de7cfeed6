/*
 * Has a buyer place two orders and change the second order's status, then opens My purchases. The
 * test checks each row's name and status and the labels of the status filter. Choosing Cancelled
 * leaves only the lamp in the list. Opening that row shows the order sheet from the buyer's side,
 * with the seller block and the seller's name.
 */
package com.galveto.offers

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.dialog.ViewOrder_sheet
import com.galveto.offers.fragments.My_All_Purchases_Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** My purchases, their status filter and the order sheet. */
class PurchasesTest : AppTest() {
    @Test
    fun boughtOffersShowTheirStatusCanBeFilteredAndOpenTheOrder() {
        val (id, headers) = signUp("+962791110012", "Lina")
        createOrder(101, headers)
        val lamp = createOrder(102, headers).orderSerial
        // Changes only the lamp's status, so the two rows show different statuses.
        call("ChangePoStatus", mapOf("OrderId" to lamp, "Status" to 4), headers)

        val home = startSignedIn(id to headers)
        // Drawer position 2 leads to My purchases.
        home.openMenu(2)
        val list = { home.view<RecyclerView>(R.id.wishList_rvList) }
        // The loading footer, while the next rows are asked for, is no row.
        fun rows() = (0 until list().childCount).map { list().getChildAt(it) }.filter { it.findViewById<TextView>(R.id.tv_name) != null }
            .map { it.findViewById<TextView>(R.id.tv_name).text.toString() to it.findViewById<TextView>(R.id.adminstatuse).text.toString() }
        // Waits on the raw child count. rows() then drops any footer before comparing.
        waitFor("both purchases") { home.screen() is My_All_Purchases_Fragment && list().childCount == 2 }
        // The lamp was ordered second and is listed first.
        assertEquals(listOf("Desk lamp" to "Cancelled", "Wireless headphones" to "Pending"), rows())

        // The filter button lives in the activity's toolbar, not in the fragment.
        home.mToolbar!!.findViewById<View>(R.id.filter_menu).performClick()
        waitFor("the status filter dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The filter is an AlertDialog list, and its adapter items provide the option labels.
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val names = (0 until options.adapter.count).map { options.adapter.getItem(it).toString() }
        assertEquals(listOf("All", "Pending", "Accepted", "Rejected", "Cancelled", "Delivered"), names)
        // Clicks by the label's index, so a change in option order still picks Cancelled.
        options.performItemClick(null, names.indexOf("Cancelled"), 0)
        waitFor("only the cancelled purchase") { rows() == listOf("Desk lamp" to "Cancelled") }

        list().getChildAt(0).performClick()
        waitFor("the order sheet") { home.screen() is ViewOrder_sheet && home.view<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("Desk lamp", home.view<TextView>(R.id.title).text.toString())
        // Opened by the buyer, the sheet shows the seller block holding the seller's name.
        assertEquals(View.VISIBLE, home.view<View>(R.id.selletinfolayout).visibility)
        assertEquals("Rami Haddad", home.view<TextView>(R.id.suplierinfo).text.toString())
    }
}
