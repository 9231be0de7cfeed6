/*
 * Follows the successful sign-in path: phone number, the PIN the server recorded for it, and a
 * first name. It ends on the home screen with the name shown in the drawer header.
 */
package com.galveto.offers

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Test

/** Sign in by phone number, PIN from the server, first name, then the home screen. */
class LoginTest : AppTest() {
    @Test
    fun phoneNumberPinAndNameOpenTheHomeScreen() {
        val app = launch()
        waitFor("the login screen") { app.destination() == R.id.loginFragment && app.screen()?.view != null }
        app.view<EditText>(R.id.phone_input_layout).setText("+962791234500")
        app.view<View>(R.id.Button_ConfirmPhonenumber).findViewById<View>(R.id.ffb_button).performClick()
        // Text ending in " seconds." shows that the PIN countdown has started.
        waitFor("the PIN entry and its countdown") {
            app.view<View>(R.id.firstPinView).isShown && app.view<TextView>(R.id.counter).text.endsWith(" seconds.")
        }
        // The server keeps codes under the number without its plus.
        app.view<EditText>(R.id.firstPinView).setText(server.lastCode("962791234500"))
        waitFor("the profile panel") { app.view<View>(R.id.bottomSheetLayoutcreat).isShown }
        app.view<EditText>(R.id.firsname).setText("Omar")
        app.view<View>(R.id.creatuserbutton).performClick()
        waitFor("the home screen") { app.destination() == R.id.navigation_viewoffers }
        waitFor("the name in the drawer header") {
            app.findViewById<TextView>(R.id.headernametextview).text.contains("Omar")
        }
    }
}
