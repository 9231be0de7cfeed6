package com.galveto.offers

import android.net.Uri
import android.widget.TextView
import com.galveto.offers.app.CardStackLayoutManager
import com.galveto.offers.app.CardStackView
import com.galveto.offers.app.Global
import org.junit.Test
import java.net.ServerSocket

/** Open a shared offer link. */
class SharedLinkTest : AppTest() {
    @Test
    fun theSharedOfferIsOnTopOfTheStack() {
        // The app asks an outside service for its public address; here that lookup goes to a closed
        // local port and fails, as it does offline.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        try {
            val (id, headers) = signUp("+962791110010", "Lina")
            Global.Create().SavePref(launch(), headers.getValue("__AuthCode"), id, 1)
            val home = launch(Uri.parse(server.baseUrl + "offer?sharer=1&Offer=103"))
            waitFor("the shared offer on top of the stack") {
                val stack = home.screen()?.view?.findViewById<CardStackView>(R.id.cardStackView)
                val manager = stack?.layoutManager as? CardStackLayoutManager
                stack != null && stack.adapter!!.itemCount >= 4 && stack.visableItem?.OfferId == 103L &&
                    manager!!.findViewByPosition(manager.topPosition)?.findViewById<TextView>(R.id.item_name)?.text?.toString() == "Running shoes"
            }
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
    }
}
