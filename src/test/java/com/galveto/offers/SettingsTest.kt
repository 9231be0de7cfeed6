/*
 * Checks the settings screen against the test server. After sign-up it opens settings from the
 * drawer header and reads the name, id and mobile shown. It then picks a currency from the list
 * dialog and drags the distance slider. Each change is read back from the server through call, and
 * the currency is also read from its row on screen. The currency and slider steps need the
 * settings screen open first.
 */
package com.galveto.offers

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Settings shows the user; the currency dialog and the distance slider are kept by the server. */
class SettingsTest : AppTest() {
    @Test
    fun settingsShowTheUserAndSaveCurrencyAndDistance() {
        // signUp gives a pair: the new user's id, which the screen must show, and the headers that
        // later calls use to act as that user.
        val (id, headers) = signUp("+962791110018", "dana")
        val home = startSignedIn(id to headers)
        home.openSettingsFromHeader()
        // The user signed up as "dana" but the screen shows "Dana", with a capital first letter.
        assertEquals("Dana", home.view<TextView>(R.id.setting_tv_name).text.toString())
        assertEquals("$id", home.view<TextView>(R.id.setting_tv_userid).text.toString())
        // The mobile row is a shared item layout whose value sits in its M_texttale view; the
        // currency row below reads the same way.
        assertEquals("+962791110018", home.view<View>(R.id.setting_mobile).findViewById<TextView>(R.id.M_texttale).text.toString())

        home.view<View>(R.id.setting_currency).findViewById<View>(R.id.M_ffb_button).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        waitFor("the currencies") { list.adapter.count == 3 }
        // Row 1 is the second currency. The server then holds FK_CurrencyId 2 and the row reads
        // USD, so in this data row 1 means currency 2 and USD.
        list.performItemClick(list.adapter.getView(1, null, list), 1, list.adapter.getItemId(1))
        // user() reads the user again on every call, taking the first row of DataRows.
        fun user() = call("GetUserInformation", headers = headers)["DataFromServer"].asJsonObject["DataRows"].asJsonArray[0].asJsonObject
        waitFor("the currency on the server") { user()["FK_CurrencyId"].asInt == 2 }
        assertEquals("USD", home.view<View>(R.id.setting_currency).findViewById<TextView>(R.id.M_texttale).text.toString())

        val slider = home.view<Slider>(R.id.setting_slidedistance)
        // The touches below are fractions of the width, so with a width of 0 every touch would
        // land at x 0.
        waitFor("the slider laid out") { slider.width > 0 }
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; y is the
        // slider's vertical middle.
        fun touch(action: Int, x: Float) = slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, slider.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN, slider.width * 0.2f)
        touch(MotionEvent.ACTION_MOVE, slider.width * 0.5f)
        touch(MotionEvent.ACTION_UP, slider.width * 0.5f)
        // Dragging from 20% to 50% of the width lands on whatever value that spot maps to, so the
        // value is read back instead of fixed.
        val km = slider.value
        assertTrue(km > 0f)
        // takeUnless and the ?. chain give null when the server sends JSON null or any level is
        // missing, so the wait can try again without throwing.
        fun distance() = call("GetUserSettings", headers = headers)["DataFromServer"].takeUnless { it.isJsonNull }
            ?.asJsonObject?.get("DataRows")?.asJsonArray?.firstOrNull()?.asJsonObject?.get("SettingValue")?.asString
        // The server keeps the distance as the text of Kotlin's Float.toString, e.g. 25.0f is kept
        // as "25.0".
        waitFor("the distance on the server") { distance() == km.toString() }
    }
}
