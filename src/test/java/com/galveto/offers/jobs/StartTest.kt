package com.galveto.offers.jobs

import android.widget.TextView
import com.galveto.offers.AppTest
import com.galveto.offers.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 1: start and session check. */
class StartTest : AppTest() {
    @Test
    fun storedSessionOpensTheDrawerHomeWithTheUsersName() {
        val home = startSignedIn(firstName = "Lina")
        waitFor("the user's name in the drawer header") {
            home.findViewById<TextView>(R.id.headernametextview).text.contains("Lina")
        }
    }

    @Test
    fun withoutASessionTheLoginScreenShows() {
        val app = launch()
        waitFor("the login screen") { app.destination() == R.id.loginFragment }
    }
}
