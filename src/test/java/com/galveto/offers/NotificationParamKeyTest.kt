/*
 * Sends push-style broadcasts to the signed-in home activity and checks the resulting snackbar and
 * screen. The first test checks how each view name a push can carry maps to a drawer position, and
 * that a sheet name, an unknown name and null map to none. The second test checks what is shown
 * for pushes that name no known view. Each case waits for its snackbar to be dismissed, so that
 * the next case never reads a stale one.
 */
package com.galveto.offers

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galveto.offers.app.NotificationConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Where a push's view name leads: the drawer entry of that name, a sheet, or only the message. */
class NotificationParamKeyTest : AppTest() {
    /**
     * Broadcasts the display-push action with title, message and ParamKey as extras. Any of the
     * three may be null, which the last case of the second test relies on.
     */
    private fun Notification.push(title: String?, message: String?, paramKey: String?) = sendBroadcast(
        Intent("com.my.app.DISPLAY_PUSH").putExtra("title", title).putExtra("message", message).putExtra("ParamKey", paramKey))

    /**
     * Returns null while no snackbar is shown, which is how the tests tell that a snackbar was
     * dismissed or never appeared.
     */
    private fun Notification.snackbar() = findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

    @Test
    fun drawerPositionsFollowTheViewNamesPushesUse() {
        val menu = startSignedIn().mMenuAdapter!!
        val c = NotificationConstants.Create()
        val screens = mapOf(c.VIEWOFFERS_FRAGMENT to R.id.navigation_viewoffers, c.WISHLIST_FRAGMENT to R.id.navigation_wishlist,
            c.MY_ALL_PURCHASES to R.id.navigation_mypurchases, c.MYOFFERS_FRAGMENT to R.id.navigation_myoffers,
            c.MY_ALL_ORDERS_FRAGMENT to R.id.navigation_Orders, c.MY_ALL_NOTIFICATIONS_FRAGMENT to R.id.navigation_History,
            c.SETTINGS_FRAGMENT to R.id.navigation_settings)
        // Maps each view name to its drawer position and reads the item id found there. Both lists
        // follow the map's insertion order, so any mismatch shows which screen is wrong.
        assertEquals(screens.values.toList(), screens.keys.map { menu.getItem(menu.getPostionOfItem(it)).getId() })
        // A sheet's name, an unknown name and null each give -1, so none of them selects a drawer
        // entry.
        assertEquals(listOf(-1, -1, -1), listOf(c.VIEWORDER_SHEET, "Nowhere", null).map { menu.getPostionOfItem(it) })
    }

    @Test
    fun pushesNamingNoKnownViewOnlyShowTheirMessage() {
        val home = startSignedIn()
        // Without a ParamKey, or with one naming no view: title and message.
        for (paramKey in listOf("", """{"Data":{"OfferId":101}}""")) {
            // The ParamKey is put into the message text so that each iteration's snackbar differs
            // from the previous one. For example, the second iteration shows "Hello\nWelcome
            // {"Data":...}".
            home.push("Hello", "Welcome $paramKey", paramKey)
            waitFor("the plain message") { home.snackbar() == "Hello\nWelcome $paramKey" }
            // Pressing the action dismisses the snackbar, and the wait below keeps the next push
            // from being checked against the old text.
            home.findViewById<View>(R.id.snackbar_action).performClick()
            waitFor("the snackbar gone") { home.snackbar() == null }
        }
        // An unknown view: the message alone, and OK leads nowhere.
        home.push("Hey", "Nowhere", """{"ViewName":"Nowhere","Data":{"OfferId":101}}""")
        waitFor("the message") { home.snackbar() == "Nowhere" }
        home.findViewById<View>(R.id.snackbar_action).performClick()
        waitFor("the snackbar gone") { home.snackbar() == null }
        // The destination is still the offers screen, so OK led nowhere.
        assertEquals(R.id.navigation_viewoffers, home.destination())
        // Neither title nor ParamKey: nothing at all.
        home.push(null, "Silent", null)
        // There is nothing to wait for here, so the main looper is drained to let the broadcast be
        // handled before checking that no snackbar appeared.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(home.snackbar())
    }
}
