/*
 * Drives the offer form as a user would. It seeds an image in the gallery through MediaStore,
 * opens My offers, adds an offer, picks the image through the picture sheet and the picker's
 * result, and fills in the fields. Two bad submits must leave the form open with the bad field
 * focused. The valid offer is read back through FilterSupplierOffers_WithPaging. The test then
 * opens the offer again, changes only the price, and checks that nothing else on the server row
 * changed.
 */
package com.galveto.offers

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.Notification
import com.galveto.offers.dialog.ReportToOffer_sheet
import com.galveto.offers.dialog.SellectImage_sheet
import com.galveto.offers.fragments.SumbitOfferFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Add an offer with a picture from the gallery picker, then edit it. */
class SubmitOfferTest : AppTest() {
    /**
     * Gives the EditText inside a TextInputLayout; the !! fails the test if the layout has none.
     */
    private fun Notification.field(id: Int) = view<TextInputLayout>(id).editText!!

    /**
     * Gives the first row of My offers only when its name is "Bike", else null, so a wait on it
     * passes once the new offer is listed.
     */
    private fun Notification.myOffer(): View? = screen()?.view?.findViewById<RecyclerView>(R.id.wishList_rvList)?.getChildAt(0)
        ?.takeIf { it.findViewById<TextView>(R.id.tv_name)?.text == "Bike" }

    @Test
    fun anOfferFilledInWithAPictureAppearsInMyOffersAndCanBeEdited() {
        val user = signUp("+962791110016", "Lina")
        val headers = user.second
        val home = startSignedIn(user)
        shadowOf(home.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A picture in the device's gallery, which the picker will hand back.
        val picked = home.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // The row holds only a name and a type; its file is written just below.
            put(MediaStore.Images.Media.DISPLAY_NAME, "bike.jpg"); put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })!!
        // DATA is the file path MediaStore gave the row. Its folder is made and three bytes are
        // written, so the picked uri opens a real file, though not an image.
        home.contentResolver.query(picked, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use {
            it.moveToFirst(); File(it.getString(0)).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3))
        }

        // Menu entry 3 leads to My offers, as the wait below shows.
        home.openMenu(3)
        waitFor("My offers") { home.screen()?.view?.findViewById<View>(R.id.wishList_addNew_button)?.isShown == true }
        home.view<View>(R.id.wishList_addNew_button).performClick()
        waitFor("the offer form") { home.screen() is SumbitOfferFragment }
        home.view<View>(R.id.submitofferAddpictures).performClick()
        // Position 1 of the sheet's list is the folder tile; it needs a bound view holder before
        // it can be clicked.
        waitFor("the picture sheet's folder tile") {
            (home.screen() as? SellectImage_sheet)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(1) != null
        }
        home.view<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The tile started an activity for a result; the shadow answers that same intent with
        // RESULT_OK and the seeded uri, as the picker would.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        home.view<View>(R.id.done).performClick()
        waitFor("the picture in the form") {
            (home.screen() as? SumbitOfferFragment)?.view?.findViewById<RecyclerView>(R.id.selected_recycler_view)?.adapter?.itemCount == 1
        }

        // An empty field is focused and the form is not sent.
        home.view<View>(R.id.submitOffer_addbutton).performClick()
        assertTrue(home.view<View>(R.id.submitoffer_title).hasFocus() && home.view<View>(R.id.submitOffer_addbutton).isShown)

        home.field(R.id.submitoffer_title).setText("Bike")
        home.field(R.id.submitoffer_details).setText("City bike")
        home.field(R.id.submitoffer_edscr).setText("Blue, 21 gears")
        // "." is not a number. With every other field valid after the category is picked, the next
        // submit stops at the price.
        home.field(R.id.submitoffer_price).setText(".")
        val category = home.field(R.id.submitoffer_category) as AutoCompleteTextView
        category.showDropDown()
        val dropdown = { shadowOf(home.application).latestListPopupWindow?.listView }
        // The popup must be showing with all four category rows laid out before a row can be
        // clicked.
        waitFor("the category dropdown") { category.isPopupShowing && dropdown()?.childCount == 4 }
        // Sports is found by its text, not at a fixed position, and its row view goes to
        // performItemClick.
        val sports = (0 until 4).first { dropdown()!!.adapter.getItem(it) == "Sports" }
        dropdown()!!.performItemClick(dropdown()!!.getChildAt(sports), sports, sports.toLong())
        assertEquals("Sports", category.text.toString())
        // A price that isn't a number is focused and the form is not sent.
        home.view<View>(R.id.submitOffer_addbutton).performClick()
        assertTrue(home.view<View>(R.id.submitoffer_price).hasFocus() && home.view<View>(R.id.submitOffer_addbutton).isShown)
        home.field(R.id.submitoffer_price).setText("40")
        home.view<View>(R.id.submitOffer_addbutton).performClick()
        waitFor("the new offer in My offers") { home.myOffer() != null }
        // offers() reads the user's own offers again on every call: filter 0, first ten.
        val offers = { call("FilterSupplierOffers_WithPaging", mapOf("Filter" to 0, "StartIndex" to 0, "Step" to 10), headers)
            .getAsJsonObject("DataFromServer").getAsJsonArray("DataRows").map { it.asJsonObject } }
        val fields = listOf("OfferTitle", "OfferName", "OfferDescription", "OfferPrice", "FK_OfferCategoryId", "OfferPicturePath")
        // single() fails unless exactly one offer exists; values come out as strings in the order
        // of fields.
        val saved = offers().single().let { o -> fields.map { o[it].asString } }
        // The price entered as "40" is kept as "40.0", and Sports is category "4".
        assertEquals(listOf("Bike", "City bike", "Blue, 21 gears", "40.0", "4"), saved.take(5))
        // The picture path is served under the test server's files/ path.
        assertTrue(saved[5].startsWith(server.baseUrl + "files/"))

        // Edit: the form comes back filled in; a new price is saved, the rest kept.
        home.myOffer()!!.performClick()
        // Tapping one's own offer opens ReportToOffer_sheet; the wait also needs its view, since
        // the edit button is looked up in it.
        waitFor("the own-offer sheet") { home.screen() is ReportToOffer_sheet && home.screen()?.view != null }
        home.view<View>(R.id.fbb_edit).performClick()
        waitFor("the filled-in form") { home.screen() is SumbitOfferFragment && home.screen()?.view != null }
        assertEquals("Bike", home.field(R.id.submitoffer_title).text.toString())
        assertEquals("City bike", home.field(R.id.submitoffer_details).text.toString())
        home.field(R.id.submitoffer_price).setText("35")
        home.view<View>(R.id.submitOffer_addbutton).performClick()
        waitFor("back on My offers") { home.destination() == R.id.navigation_myoffers && home.myOffer() != null }
        // The whole list is compared with only the price (index 3) replaced, so title, texts,
        // category and picture path must all be kept.
        assertEquals(saved.toMutableList().apply { set(3, "35.0") }, offers().single().let { o -> fields.map { o[it].asString } })
    }
}
