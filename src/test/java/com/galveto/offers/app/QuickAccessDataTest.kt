/*
 * Checks how QuickAccessData stores lists in preferences and reads them back. A list set through
 * one instance is read by a new instance, so it comes from preferences and not from the first
 * object. An empty list, null, an empty stored string and a never-written key all read as null.
 * The second test reads a user with a server date through ParserGson, stores it and reads it back.
 */
package com.galveto.offers.app

import com.galveto.offers.AppTest
import com.galveto.offers.model.OfferUser
import com.galveto.offers.model.POStatus
import com.galveto.offers.utility.ParserGson
import com.galveto.offers.utility.PrefData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

/** QuickAccessData keeps lists as JSON text in preferences and reads them back. */
class QuickAccessDataTest : AppTest() {
    @Test
    fun savedListsReadBackAndEmptyOnesAreNull() {
        val app = launch()
        val data = QuickAccessData(app)
        data.STATUSES_FOR_ORDER_VIEW = arrayListOf(POStatus().apply { Serial = 2; StatusName = "Accepted" })
        assertEquals(listOf(2L to "Accepted"), QuickAccessData(app).STATUSES_FOR_ORDER_VIEW!!.map { it.Serial to it.StatusName })

        data.STATUSES_FOR_ORDER_VIEW = arrayListOf()
        assertNull(data.STATUSES_FOR_ORDER_VIEW)
        data.STATUSES_FOR_ORDER_VIEW = null
        assertNull(data.STATUSES_FOR_ORDER_VIEW)
        // An empty string is written straight under the same key.
        PrefData.Create().setStringPrefs(app, PrefDataConstants.Create().STATUSES_FOR_ORDER_VIEW, "")
        assertNull(data.STATUSES_FOR_ORDER_VIEW)
        // A key never written reads as null too.
        assertNull(data.STATUSES_FOR_PURCHASE_VIEW)
    }

    @Test
    fun aUserWithADateOfBirthReadsBack() {
        val app = launch()
        // As GetUserInformation delivers it, read by the app's Gson, then stored as the splash stores it.
        val user = ParserGson.Create().Gson().fromJson(
            """{"UserId":7,"FirstName":"Lina","DateOfBirth":"/Date(631152000000)/"}""", OfferUser::class.java)
        app.quickAccessData!!.userInformation = arrayListOf(user)
        val read = QuickAccessData(app).userInformation!![0]
        assertEquals(7L, read.UserId)
        // DateOfBirth survives storage as the same instant, 631152000000 ms.
        assertEquals(Date(631_152_000_000L), read.DateOfBirth)
    }
}
