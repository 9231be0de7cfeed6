/*
 * Covers what the launcher opens with and without a stored session. A stored session reaches the
 * home screen with the user's name in the drawer header; no session shows the login screen. A
 * session check that can't reach the server offers a retry. That test points offers.baseUrl at a
 * dead port and then back, so the address must be restored before the retry is clicked.
 */
package com.galveto.offers

import android.view.View
import android.widget.TextView
import com.galveto.offers.app.BaseFragment
import com.galveto.offers.app.Global
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.ServerSocket

/** Start and session check. */
class StartTest : AppTest() {
    @Test
    fun storedSessionOpensTheDrawerHomeWithTheUsersName() {
        val home = startSignedIn(firstName = "Lina")
        waitFor("the user's name in the drawer header") {
            home.findViewById<TextView>(R.id.headernametextview).text.contains("Lina")
        }
    }

    @Test
    fun aUserWithoutAFirstNameHasAnEmptyNameInTheHeader() {
        val home = startSignedIn(firstName = "")
        // An empty first name leaves the header text empty.
        assertEquals("", home.findViewById<TextView>(R.id.headernametextview).text.toString())
        // A location request the system interrupted answers with empty arrays.
        (home.screen() as BaseFragment).onRequestPermissionsResult(104, emptyArray(), IntArray(0))
    }

    @Test
    fun aFailedSessionCheckOffersARetryThatStartsTheApp() {
        val user = signUp("+962791110002", "Lina")
        val app = launch()
        // SavePref stores the auth code, the user id and 1, so the next launch finds a session;
        // the first launch only supplies a context.
        Global.Create().SavePref(app, user.second.getValue("__AuthCode"), user.first, 1)
        // Nothing listens on this port: the check's requests fail.
        System.setProperty("offers.baseUrl", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        // ServerSocket(0) took a free port and closed it at once, so this launch's session check
        // reaches nothing.
        val home = launch()
        waitFor("the retry snackbar") { home.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() == "An error has occurred. Restart the app." }
        // The retry reads this address again, so it must be back to the test server first, or the
        // retry fails too.
        System.setProperty("offers.baseUrl", server.baseUrl)
        home.findViewById<View>(R.id.snackbar_action).performClick()
        waitFor("the home screen") { home.destination() == R.id.navigation_viewoffers }
    }

    @Test
    fun withoutASessionTheLoginScreenShows() {
        val app = launch()
        waitFor("the login screen") { app.destination() == R.id.loginFragment }
    }
}
