/*
 * Walks every drawer entry through the toolbar toggle and the drawer list, checking the screen
 * reached and whether the filter menu item shows. It then opens Settings from the header and logs
 * out through the snackbar's action. That action finishes the activity and starts it again, and an
 * activity built from the restart intent must land on the login screen.
 */
package com.galveto.offers

import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import com.galveto.offers.Notification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The drawer menu, its header, and logout. */
class DrawerTest : AppTest() {
    @Test
    fun entriesOpenTheirScreensHeaderOpensSettingsAndLogoutReturnsToLogin() {
        val home = startSignedIn()
        val toolbar = home.mToolbar!!
        val list = home.findViewById<ListView>(android.R.id.list)
        // Each entry's screen, and whether it has the filter icon.
        val entries = listOf(
            R.id.navigation_wishlist to false, R.id.navigation_mypurchases to true, R.id.navigation_myoffers to true,
            R.id.navigation_Orders to true, R.id.navigation_History to false, R.id.navigation_settings to false,
            R.id.navigation_viewoffers to true
        )
        // Each round opens the drawer with the first ImageButton among the toolbar's children, and
        // finds the entry by its item id, not by position.
        for ((destination, filter) in entries) {
            (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
            val i = (0 until list.count).first { list.adapter.getItemId(it) == destination.toLong() }
            list.setSelection(i)
            // performItemClick needs the row's child view, so the row must be among the visible
            // children; its child index is the position minus firstVisiblePosition.
            waitFor("the drawer open on entry $i") {
                home.mDuoDrawerLayout!!.isDrawerOpen && i - list.firstVisiblePosition in 0 until list.childCount
            }
            list.performItemClick(list.getChildAt(i - list.firstVisiblePosition), i, destination.toLong())
            // The drawer must also have closed before the next round opens it again.
            waitFor("entry $i's screen") { home.destination() == destination && !home.mDuoDrawerLayout!!.isDrawerOpen }
            waitFor("the filter icon ${if (filter) "shown" else "hidden"} on entry $i") {
                toolbar.menu.findItem(R.id.filter_menu).isVisible == filter
            }
        }

        (home.findViewById<View>(R.id.headernametextview).parent as View).performClick()
        waitFor("Settings from the header") { home.destination() == R.id.navigation_settings }

        home.findViewById<View>(R.id.footerlogout).performClick()
        waitFor("the are-you-sure snackbar") { home.findViewById<View>(R.id.snackbar_action) != null }
        home.findViewById<View>(R.id.snackbar_action).performClick()
        assertTrue(home.isFinishing)
        // Robolectric does not run this restart, so it is built by hand below.
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(Notification::class.java.name, restart.component?.className)
        val again = Robolectric.buildActivity(Notification::class.java, restart).setup().get()
        waitFor("the login screen after logout") { again.destination() == R.id.loginFragment }
        again.finish()
    }
}
