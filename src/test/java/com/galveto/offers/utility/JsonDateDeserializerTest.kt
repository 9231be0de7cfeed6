package com.galveto.offers.utility

import com.galveto.offers.model.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** The app's Gson reads the server's "/Date(ms)/" dates through JsonDateDeserializer. */
class JsonDateDeserializerTest {
    private fun end(value: String) = ParserGson.Create().Gson().fromJson("""{"OfferEndDateTime":$value}""", Card::class.java).OfferEndDateTime

    @Test
    fun serverDatesNullAndUnreadableText() {
        assertEquals(Date(1_577_836_800_123L), end("\"/Date(1577836800123)/\""))
        assertEquals(Date(-86_400_000L), end("\"/Date(-86400000)/\""))
        assertNull(end("null"))
        // Text whose middle is no number gives the current time.
        val before = System.currentTimeMillis()
        val unreadable = end("\"/Date(soon)/\"")!!.time
        assertTrue(unreadable >= before && unreadable <= System.currentTimeMillis())
    }
}
