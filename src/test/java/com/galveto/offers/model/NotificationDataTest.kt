/*
 * Checks NotificationData.setData on ParamKey texts. viewNameString takes ViewName, and getOfferId
 * and getPOId give the ids in Data, or -1 when an id is missing. Null, blank, "null", an empty
 * object, a blank ViewName and a missing ViewName all give no view.
 */
package com.galveto.offers.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A push's ParamKey: {"ViewName":…,"Data":{"OfferId":n,"POId":n}}, read by NotificationData. */
class NotificationDataTest {
    /**
     * Each text is read by a new instance.
     */
    private fun parse(paramKey: String?) = NotificationData().apply { setData(paramKey) }

    /**
     * Puts view, offer id and PO id in one list for compare.
     */
    private fun NotificationData.read() = listOf(viewNameString, getOfferId(), getPOId())

    @Test
    fun aParamKeyNamesItsViewAndCarriesTheIdsItHas() {
        assertEquals(listOf("ViewOrder_sheet", 42L, 7L), parse("""{"ViewName":"ViewOrder_sheet","Data":{"OfferId":42,"POId":7}}""").read())
        assertEquals(listOf("MyOffers_Fragment", 5L, -1L), parse("""{"ViewName":"MyOffers_Fragment","Data":{"OfferId":5}}""").read())
        assertEquals(listOf("Settings_Fragment", -1L, -1L), parse("""{"ViewName":"Settings_Fragment"}""").read())
    }

    @Test
    fun aMissingBlankOrViewlessParamKeyNamesNoView() {
        for (paramKey in listOf(null, "", "null", "{}", """{"ViewName":""}""", """{"Data":{"OfferId":5}}""")) {
            assertNull(paramKey, parse(paramKey).viewNameString)
        }
        // Reading another ParamKey forgets the earlier one's view and ids.
        val data = parse("""{"ViewName":"ViewOrder_sheet","Data":{"POId":7}}""").apply { setData(null) }
        // setData(null) clears the view to null and sets both ids to -1.
        assertEquals(listOf(null, -1L, -1L), data.read())
    }
}
