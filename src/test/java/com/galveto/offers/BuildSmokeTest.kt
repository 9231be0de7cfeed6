package com.galveto.offers

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Checks the build: the app's resources, the AARs' classes and resources, and the library R ids. */
@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun resourcesAndLibrariesLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.galveto.offers", app.packageName)
        assertTrue(app.getString(R.string.app_name).isNotEmpty())
        val themed = ContextThemeWrapper(app, R.style.AppTheme)
        val row = LayoutInflater.from(themed).inflate(R.layout.cv_item_dropdown, null)
        assertTrue(row is TextView)
        MaterialButton(themed).text = "ok"
        assertEquals(R.id.title, androidx.media.R.id.title)
        assertEquals(R.id.image, com.chaos.view.R.id.image)
    }
}
