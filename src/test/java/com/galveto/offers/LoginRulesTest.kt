/*
 * Drives the login screen through its failure cases. A shadow Geocoder places the device in
 * Jordan, so the phone field starts with +962. next types a number and taps confirm, and shows
 * looks for an exact text among the shown views of the window. One test covers the number checks
 * and that returning to the PIN step adds no second text watcher. The other covers a wrong PIN, an
 * SMS Retriever broadcast carrying the code, and an empty first name.
 */
package com.galveto.offers

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galveto.offers.Notification
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The sign-in rules: the phone number checks of LoginViewHolder.submitPhonenumber, a wrong PIN, the SMS code, the first name. */
@Config(shadows = [LoginRulesTest.JordanGeocoder::class])
class LoginRulesTest : AppTest() {
    /** The device's location lies in Jordan, so the app looks up country "JO" (+962). */
    @Implements(Geocoder::class)
    class JordanGeocoder {
        /**
         * Every lookup, whatever the coordinates, answers with one address whose country code is
         * JO.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply { countryCode = "JO" })
    }

    private fun loginScreen(): Notification = launch().also { app ->
        waitFor("the login screen") { app.destination() == R.id.loginFragment && app.screen()?.view != null }
        // The field is trimmed before the comparison, so spaces around the prefilled code still
        // match.
        waitFor("the country code from the location") { app.view<EditText>(R.id.phone_input_layout).text.toString().trim() == "+962" }
    }

    private fun Notification.next(number: String) {
        view<EditText>(R.id.phone_input_layout).setText(number)
        view<View>(R.id.Button_ConfirmPhonenumber).findViewById<View>(R.id.ffb_button).performClick()
    }

    private fun Notification.shows(text: String): Boolean = shows(window.decorView, text)

    /**
     * Recurses through ViewGroups; a view that is not shown ends its branch, and only a TextView
     * can match.
     */
    private fun shows(v: View, text: String): Boolean = v.isShown && when (v) {
        is ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), text) }
        is TextView -> v.text.toString() == text
        else -> false
    }

    @Test
    fun phoneNumberNeedsThePlusAndSevenCharactersAndLosesTheTrunkZero() {
        val app = loginScreen()
        // With no leading plus, the country code snackbar shows.
        app.next("791234567")
        waitFor("the country code snackbar") { app.shows("Please add the country code, for example +962") }
        // "+96279" has the plus but is too short, so it is refused.
        app.next("+96279")
        waitFor("the wrong number snackbar") { app.shows("wrong mobile number") }
        // The 0 after the country code is dropped: the asserts below find only 962791234567 on the
        // server.
        app.next("+9620791234567")
        waitFor("the PIN entry") { app.view<View>(R.id.firstPinView).isShown }
        // Back to the number by the "change number" link and on to the PIN again: its code is
        // still checked once, by one watcher.
        val watchers = { (TextView::class.java.getDeclaredField("mListeners").apply { isAccessible = true }
            .get(app.view<EditText>(R.id.firstPinView)) as List<*>).size }
        // The number of listeners on the PIN field, read by reflection from TextView's private
        // mListeners before going back to the number.
        val once = watchers()
        // The change-number link is the single ClickableSpan in this message, and its onClick is
        // called directly.
        val message = app.view<TextView>(R.id.textView3)
        (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(message) }
        waitFor("the phone entry") { app.view<View>(R.id.phonefulllayout).isShown }
        app.next("+9620791234567")
        waitFor("the PIN entry") { app.view<View>(R.id.firstPinView).isShown }
        assertEquals(once, watchers())
        assertNotNull(server.userIdByPhone("962791234567"))
        assertNull(server.userIdByPhone("9620791234567"))
        assertNull(server.userIdByPhone("791234567"))
        assertNull(server.userIdByPhone("96279"))
    }

    @Test
    fun wrongPinIsRefusedTheSmsCodeVerifiesAndAnEmptyNameIsRefused() {
        val app = loginScreen()
        app.next("+962791234511")
        waitFor("the PIN entry") { app.view<View>(R.id.firstPinView).isShown }
        val code = server.lastCode("962791234511")!!
        // Any code other than the server's: 1111 when the code happens to be 0000.
        app.view<EditText>(R.id.firstPinView).setText(if (code == "0000") "1111" else "0000")
        waitFor("the wrong PIN snackbar") { app.shows("Wrong Pin Code") }
        // A refused PIN clears the field.
        assertEquals("", app.view<EditText>(R.id.firstPinView).text.toString())

        // SMSReceiver passes on the whole message, and the app must take the code out of it and
        // fill the PIN field itself.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your Offers code is $code\nFA+9qCX9VSu"))
        waitFor("the profile panel") { app.view<View>(R.id.bottomSheetLayoutcreat).isShown }
        assertEquals(code, app.view<EditText>(R.id.firstPinView).text.toString())

        app.view<EditText>(R.id.firsname).setText("")
        app.view<View>(R.id.creatuserbutton).performClick()
        waitFor("the first name snackbar") { app.shows("Please enter your first name") }
        // An empty name keeps the user on the login screen, with the phone step hidden.
        assertEquals(R.id.loginFragment, app.destination())
        assertFalse(app.view<View>(R.id.phonenumberLayout).isShown)
    }
}
