package com.galveto.offers.dialog

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** ConertMtoK: the offer's distance in metres as the km text of the offer sheet. */
@RunWith(RobolectricTestRunner::class)
class DistanceTextTest {
    @Test
    fun metresBecomeKilometresWithOneTruncatedDecimal() {
        val app = RuntimeEnvironment.getApplication()
        val cases = mapOf(
            "437" to "0.4 km",     // under a kilometre
            "2399.9" to "2.3 km",  // tenths cut off, not rounded
            "12050" to "12.0 km",  // less than a tenth over whole kilometres
            "0" to "0.0 km")
        for ((metres, text) in cases) {
            assertEquals(metres, text, Viewoffer_sheet().ConertMtoK(app, metres))
        }
    }
}
