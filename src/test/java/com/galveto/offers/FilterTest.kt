package com.galveto.offers

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galveto.offers.app.CardStackView
import com.galveto.offers.views.CardStackAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Filter offers by category. */
class FilterTest : AppTest() {
    @Test
    fun theStackReloadsWithOnlyTheChosenCategory() {
        val home = startSignedIn("+962791110006", "Lina")
        val spots = { (home.view<CardStackView>(R.id.cardStackView).adapter as CardStackAdapter).spots }
        waitFor("four cards") { spots().size == 4 }

        home.mToolbar!!.menu.performIdentifierAction(R.id.filter_menu, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // The categories that have offers: no offer is in Fashion.
        waitFor("the category list") { list.childCount == 3 }
        assertEquals(listOf("Electronics", "Home", "Sports"), (0 until list.count).map { list.adapter.getItem(it).toString() })
        assertEquals(listOf(true, true, true), (0 until list.count).map { list.isItemChecked(it) })
        // Only Home is left checked.
        for (i in listOf(0, 2)) list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // 101 was on top, so already seen; the other Home offers come.
        waitFor("only the Home offers") { spots().map { it.OfferId } == listOf(102L, 104L) }
        assertEquals(setOf(2L), spots().map { it.FK_OfferCategoryId }.toSet())
    }
}
