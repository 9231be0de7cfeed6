/*
 * Covers two ways a ParamKey reaches the app. First, launch extras that name My offers and an
 * offer open that offer's sheet on top of My offers; editing and navigating back leaves the list
 * showing and the sheet closed. Second, the server's notification for a new order is fed to the
 * messaging service. The service broadcasts it to this package only, and OK opens the order sheet
 * for that order with the buyer shown. Seller, offer, order and notification are all created
 * through server calls first, so their ids come from the server.
 */
package com.galveto.offers

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.Notification
import com.galveto.offers.app.Global
import com.galveto.offers.dialog.ReportToOffer_sheet
import com.galveto.offers.dialog.ViewOrder_sheet
import com.galveto.offers.fragments.SumbitOfferFragment
import com.galveto.offers.services.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push notification shows its message; OK opens the screen its ParamKey names. */
class PushTest : AppTest() {
    /**
     * Waits for a snackbar with exactly this text, then presses its action, which is where any
     * navigation starts.
     */
    private fun Notification.snackbarOk(text: String) {
        waitFor("the snackbar \"$text\"") { findViewById<TextView>(R.id.snackbar_text)?.text?.toString() == text }
        findViewById<View>(R.id.snackbar_action).performClick()
    }

    @Test
    fun launchExtrasAndAPushedMessageOpenTheScreensTheirParamKeysName() {
        val (id, seller) = signUp("+962791110019", "Lina")
        // Submits an offer as the seller, then reads the first of the seller's offers to learn the
        // new offer's id.
        call("SubmitOffer", mapOf("offerTitle" to "Lamp", "offerPrice" to 12, "FK_OfferCategoryId" to 2), seller)
        val lamp = call("FilterSupplierOffers_WithPaging", mapOf("Filter" to 0, "StartIndex" to 0, "Step" to 10), seller)
            .getAsJsonObject("DataFromServer").getAsJsonArray("DataRows")[0].asJsonObject["OfferId"].asLong
        val buyer = signUp("+962791110020", "Omar").second
        // Ordering the lamp as another user makes the server create the notification read below.
        val order = createOrder(lamp, buyer).orderSerial
        // The server's notification of the new order, as a push would carry it.
        val note = call("SelectNotifications", mapOf("RowsCount" to 1), seller)
            .getAsJsonObject("DataFromServer").getAsJsonArray("DataRows")[0].asJsonObject

        // Opened from a notification: the launch extras name My offers and the offer.
        Global.Create().SavePref(launch(), seller.getValue("__AuthCode"), id, 1)
        // An explicit intent to the activity carrying the extras a notification would supply at
        // launch.
        val start = Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), Notification::class.java)
            .putExtra("title", "Offer").putExtra("message", "Your lamp sold")
            .putExtra("ParamKey", """{"ViewName":"MyOffers_Fragment","Data":{"OfferId":$lamp}}""")
        // setup runs the activity through create, start and resume, so the launch extras are
        // handled before the snackbar is awaited.
        val controller = Robolectric.buildActivity(Notification::class.java, start).setup()
        val home = controller.get()
        // The message, not the title, is what the snackbar shows.
        home.snackbarOk("Your lamp sold")
        waitFor("the lamp's own-offer sheet") {
            home.screen() is ReportToOffer_sheet && home.screen()?.view?.findViewById<TextView>(R.id.title)?.text == "Lamp"
        }
        val nav = (home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController
        // The sheet was opened over My offers, which is the entry right beneath it on the back
        // stack.
        assertEquals(R.id.navigation_myoffers, nav.previousBackStackEntry?.destination?.id)
        // To the edit form and back: My offers lists the offers, and the sheet stays closed.
        home.screen()!!.requireView().findViewById<View>(R.id.fbb_edit).performClick()
        // Waits for the form's view as well as the fragment, so the navigation has finished before
        // going up.
        waitFor("the edit form") { home.screen() is SumbitOfferFragment && home.screen()?.view != null }
        // Going up from the form must land on My offers with its list filled, rather than
        // reopening the sheet.
        nav.navigateUp()
        waitFor("the lamp listed in My offers") {
            home.screen()?.view?.findViewById<RecyclerView>(R.id.wishList_rvList)?.getChildAt(0)?.findViewById<TextView>(R.id.tv_name)?.text == "Lamp"
        }
        // This confirms the destination itself, not only the list's content.
        assertEquals(R.id.navigation_myoffers, home.destination())

        // A message reaching the messaging service while the app runs.
        val message = Intent().putExtra("gcm.notification.title", note["NotificationSubject"].asString)
            .putExtra("gcm.notification.body", note["PlainNotificationBody"].asString)
            .putExtra("ParamKey", note["ParamKey"].toString())
        // Creates the service and delivers the message intent through onStartCommand.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        // The message goes to this app's own receiver only.
        assertEquals(home.packageName, shadowOf(home.application).broadcastIntents.last().`package`)
        // The snackbar shows the notification's plain body, and its OK acts on the ParamKey.
        home.snackbarOk(note["PlainNotificationBody"].asString)
        waitFor("the order sheet showing the buyer") {
            home.screen() is ViewOrder_sheet && home.screen()?.view?.findViewById<TextView>(R.id.buyerinfo)?.text == "Omar"
        }
        // The sheet's POId argument equals the order created above, so the ParamKey's data reached
        // the sheet.
        assertEquals(order, home.screen()!!.requireArguments().getLong("POId"))
        // Ends the activity that was built directly in this test.
        controller.pause().stop().destroy()
    }
}
