/*
 * Opens Settings for a newly signed-up user, clicks the avatar and answers the resulting picker
 * request with a content uri backed by a small PNG. It then polls the user's profile until the
 * server reports an image path. The test downloads that file and compares its bytes with the PNG.
 * Finally it waits until both the Settings avatar and the header image show a bitmap of the PNG's
 * width.
 */
package com.galveto.offers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** A picture picked from the Settings avatar is uploaded, kept by the server and shown. */
class ProfilePictureTest : AppTest() {
    @Test
    fun pickedPictureIsUploadedAndShownInTheAvatars() {
        val (id, headers) = signUp("+962791110003", "Hala")
        val home = startSignedIn(id to headers)
        home.openSettingsFromHeader()

        home.view<View>(R.id.setting_ProfilePic).performClick()
        // The click starts the picker for a result, and peeking reads that request's intent
        // without consuming it.
        val picker = shadowOf(home).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val picture = File(home.cacheDir, "face.png")
        // Writes a 12 by 12 red PNG. Its width of 12 is what identifies it in the avatars later.
        picture.outputStream().use {
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The device's picker answers with a content uri, as Android's do.
        val picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        // Robolectric's content resolver serves the file's bytes whenever that uri is opened.
        shadowOf(home.contentResolver).registerInputStreamSupplier(picked) { picture.inputStream() }
        // Delivers RESULT_OK with the uri to the activity, as the picker would on a pick.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))

        // ImagePath stays JSON null until the upload has been stored.
        fun imagePath() = call("GetUserInformation", headers = headers)["DataFromServer"].asJsonObject["DataRows"]
            .asJsonArray[0].asJsonObject["ImagePath"]
        waitFor("the picture on the server") { !imagePath().isJsonNull }
        // A byte-for-byte match shows the server kept the upload unchanged.
        assertArrayEquals(picture.readBytes(), URL(imagePath().asString).readBytes())
        waitFor("the new picture in both avatars") {
            // Both the Settings avatar and the header image must hold a 12-pixel-wide bitmap.
            listOf(home.view<ImageView>(R.id.setting_ProfilePic), home.findViewById(R.id.headerprofileimageView))
                .all { (it.drawable as? BitmapDrawable)?.bitmap?.width == 12 }
        }
    }
}
