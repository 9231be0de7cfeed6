package com.galveto.offers

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.app.BaseListFragment
import com.galveto.offers.app.CardStackView
import com.galveto.offers.app.Global
import com.galveto.offers.fragments.Settings_Fragment
import com.galveto.offers.model.Card
import com.galveto.offers.stubserver.OfferServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * Runs the app as its users do: the launcher activity under Robolectric, against the backend
 * replacement started on a free port of this machine for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: OfferServer
    val launched = ArrayList<ActivityController<Notification>>()

    @Before
    fun startServer() {
        // Retrofit hands its callbacks to the main thread only on a VM that names itself Dalvik, as
        // Android's does; the host's JVM is told the same.
        System.setProperty("java.vm.name", "Dalvik")
        server = OfferServer().start()
        System.setProperty("offers.baseUrl", server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The device stands in Amman; the fused provider can't be had, so the app falls back to it.
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.95; longitude = 35.91; time = System.currentTimeMillis()
        })
    }

    @After
    fun stopServer() {
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Opens the launcher activity, with the given link as its data when one is shared. */
    fun launch(data: Uri? = null): Notification {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), Notification::class.java)
        if (data != null) intent.setAction(Intent.ACTION_VIEW).setData(data)
        val controller = Robolectric.buildActivity(Notification::class.java, intent).setup()
        launched += controller
        return controller.get()
    }

    /** Lets time pass on the main looper until [done] holds; replies arrive from OkHttp's threads. */
    fun waitFor(what: String, seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    fun Notification.screen(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
            .childFragmentManager.fragments.lastOrNull()

    fun Notification.destination(): Int? =
        (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController.currentDestination?.id

    fun <V : View> Notification.view(id: Int): V = screen()!!.requireView().findViewById(id)

    /** The titles that the offer list on screen holds, in order (null for the loading footer). */
    fun Notification.listedOffers(): List<String?>? = (screen() as? BaseListFragment<*>)?.cardListAdapter?.let { a ->
        (0 until a.itemCount).map { (a.getItem(it) as Card?)?.OfferTitle }
    }

    /** Scrolls the list on screen down as the user does, then gives [listedOffers]. */
    fun Notification.scrollList(): List<String?>? {
        view<RecyclerView>(R.id.wishList_rvList).scrollBy(0, 10_000)
        return listedOffers()
    }

    /** Opens the drawer entry at [position] as the user does: a tap on its row in the drawer's list. */
    /** The swipe screen's card stack once its four offers are laid out. */
    fun Notification.fourCards(): CardStackView {
        val stack = view<CardStackView>(R.id.cardStackView)
        waitFor("four cards") { stack.adapter!!.itemCount == 4 && stack.layoutManager!!.findViewByPosition(0) != null }
        return stack
    }

    /** Settings, opened from the drawer header as a user does. */
    fun Notification.openSettingsFromHeader() {
        (findViewById<View>(R.id.headernametextview).parent as View).performClick()
        waitFor("the Settings screen") { destination() == R.id.navigation_settings && screen() is Settings_Fragment }
    }

    fun Notification.openMenu(position: Int) {
        val list = findViewById<View>(R.id.drawer).findViewById<ListView>(android.R.id.list)
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }

    /** One call to the backend replacement, as the app makes it: a form POST, with headers. */
    fun call(name: String, form: Map<String, Any> = emptyMap(), headers: Map<String, String> = emptyMap()): JsonObject {
        val connection = URL(server.baseUrl + name).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }.toByteArray())
        }
        return connection.inputStream.use { JsonParser.parseReader(it.reader()).asJsonObject }
    }

    /** Orders [quantity] of [offerId] as the user with [headers], paid with method 1; the server's reply. */
    fun createOrder(offerId: Any, headers: Map<String, String>, quantity: Int = 1, poType: Int = 1): JsonObject =
        call("CreateOrder", mapOf("OfferIds" to """[{"OfferId":$offerId,"Quantity":$quantity}]""", "PaymentMethod" to 1, "POType" to poType), headers)

    /** The serial of the order that a CreateOrder reply holds. */
    val JsonObject.orderSerial: Long get() = getAsJsonObject("DataFromServer").getAsJsonArray("DataRows")[0].asJsonObject["Serial"].asLong

    /** Signs a user up on the server as the app does, and returns its id and auth headers. */
    fun signUp(phone: String, firstName: String): Pair<Long, Map<String, String>> {
        val id = call("LoginWithPhonenumber", mapOf("PhoneNumber" to phone))["UserId"].asLong
        val auth = call("GetAuthCode", mapOf("UserId" to id))["AuthCode"].asString
        val client = call("GetClientToken", mapOf("UserId" to id, "Lang" to "en"), mapOf("__AuthCode" to auth))["AuthCode"].asString
        val base = mapOf("__AuthCode" to auth, "__ClientToken" to client)
        val access = call("GetAccessToken", mapOf("UserId" to id), base)["AuthCode"].asString
        val headers = base + ("__AccessToken" to access)
        call("VerifyPhoneNumber", mapOf("VerificationCode" to server.lastCode(phone)!!), headers)
        call("EditUserInformation", mapOf("FirstName" to firstName), headers)
        return id to headers
    }

    /** A new user signed up, then started as in [startSignedIn]. */
    fun startSignedIn(phone: String = "+962791110001", firstName: String = "Lina") = startSignedIn(signUp(phone, firstName))

    /** The session of a signed-up [user] stored by the app's own Global, then the app started anew. */
    fun startSignedIn(user: Pair<Long, Map<String, String>>): Notification {
        val (id, headers) = user
        Global.Create().SavePref(launch(), headers.getValue("__AuthCode"), id, 1)
        val home = launch()
        waitFor("the home screen") { home.destination() == R.id.navigation_viewoffers }
        return home
    }
}
