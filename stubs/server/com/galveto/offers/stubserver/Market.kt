/*
 * Keeps users, offers, swipe operations, orders, ratings and notifications in memory, loads users
 * and offers from a seed JSON object at construction, and answers named calls with Reply
 * envelopes. call first looks the name up among the calls that need no credentials: phone login,
 * auth code, client token, access token and country lookup. Any other known call runs only when
 * the __AccessToken, __ClientToken and __AuthCode headers all map to the same existing user;
 * otherwise it returns -2, and an unknown name returns -3. The credentials are therefore obtained
 * in order: login, GetAuthCode, GetClientToken, then GetAccessToken.
 */
package com.galveto.offers.stubserver

// Stands in for the backend's data and business rules: users and their tokens, offers, swipe
// operations, orders, ratings and notifications, all kept in memory. OfferServer feeds it parsed
// requests; reference data comes from seed.json.

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** One parsed call: form or multipart text fields, URLs of uploaded files, request headers. */
class Req(val fields: Map<String, String>, val files: List<String>, val header: (String) -> String?) {
    /** A field's text, or null when missing, blank or "null". */
    fun text(name: String): String? = fields[name]?.trim()?.takeUnless { it.isEmpty() || it == "null" }
    fun long(name: String): Long? = text(name)?.toLongOrNull()
    fun int(name: String): Int? = text(name)?.toIntOrNull()
    fun double(name: String): Double? = text(name)?.toDoubleOrNull()
}

/** The reply envelope's values; rows become DataFromServer.DataRows. */
class Reply(
    val status: Int = 1,
    val rows: List<JsonObject> = emptyList(),
    val message: String? = null,
    val userId: Long? = null,
    val authCode: String? = null
)

private const val DAY = 86_400_000L
private const val VIEW = 1
private const val LIKE = 2
private const val SUPERLIKE = 3
private const val DISLIKE = 4

class Market(seed: JsonObject, private val base: () -> String) {

    class User(val id: Long, var phone: String) {
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var gender: String? = null
        var birth: Long? = null
        var currencyId = 0
        var language: String? = null
        var image: String? = null
        var company: String? = null
        var place: String? = null
        var lat: Double? = null
        var lng: Double? = null
        var code: String? = null
        var pushToken: String? = null
        val settings = LinkedHashMap<String, String>()
        val ratings = ArrayList<Int>()
        val name get() = listOfNotNull(firstName, lastName).joinToString(" ").ifBlank { "+$phone" }
    }

    class Offer(val id: Long, val owner: Long, val submitted: Long) {
        var title = ""
        var name = ""
        var description = ""
        var price = 0.0
        var currencyId = 0
        var category = 0L
        var pictures: List<String?> = List(6) { null }
        var place = ""
        var lat: Double? = null
        var lng: Double? = null
        var quantity = 1
        var available = 1
        var end = submitted
        var modified = submitted
        var deleted = false
    }

    class Op(val user: Long, val offer: Long, val type: Int, val time: Long)

    class Order(val id: Long, val offer: Long, val buyer: Long, val seller: Long, val total: Double,
                val payment: Int, val type: Long, val created: Long) {
        var status = 1L
        var modified = created
        var buyerReviewed = false
        var sellerReviewed = false
    }

    class Note(val id: Long, val user: Long, val subject: String, val body: String, val time: Long,
               val param: JsonObject) {
        var read = false
    }

    private val gson = Gson()
    private val currencies = seed.rows("currencies")
    private val countries = seed.rows("countries")
    private val categories = seed.rows("categories")
    private val orderStatuses = seed.rows("orderStatuses")
    private val transitions = seed.rows("orderTransitions")
    private val offerStatuses = seed.rows("offerStatuses")
    private val offerDays = seed["offerDays"].asLong

    private val users = LinkedHashMap<Long, User>()
    private val offers = LinkedHashMap<Long, Offer>()
    private val ops = ArrayList<Op>()
    private val orders = LinkedHashMap<Long, Order>()
    private val notes = ArrayList<Note>()
    private val authCodes = HashMap<String, Long>()
    private val clientTokens = HashMap<String, Long>()
    private val accessTokens = HashMap<String, Long>()
    private var nextUser = 1L
    private var nextOffer = 1L
    private var nextOrder = 1L
    private var nextNote = 1L

    init {
        val now = System.currentTimeMillis()
        for (s in seed.rows("users")) {
            val u = User(s["UserId"].asLong, s["Phone"].asString)
            u.firstName = s.str("FirstName"); u.lastName = s.str("LastName"); u.company = s.str("CompanyName")
            u.image = s.str("ImagePath")?.let(::seedPicture); u.place = s.str("LocationName")
            u.lat = s["LocationLatitude"]?.asDouble; u.lng = s["LocationLongitude"]?.asDouble
            u.currencyId = currencies[0]["CurrencyId"].asInt
            users[u.id] = u
            nextUser = maxOf(nextUser, u.id + 1)
        }
        for (s in seed.rows("offers")) {
            val o = Offer(s["OfferId"].asLong, s["Owner"].asLong, now - DAY)
            o.title = s["OfferTitle"].asString; o.name = s["OfferName"].asString
            o.description = s["OfferDescription"].asString; o.price = s["OfferPrice"].asDouble
            o.currencyId = s["FK_CurrencyId"].asInt; o.category = s["FK_OfferCategoryId"].asLong
            val pics = s.getAsJsonArray("Pictures").map { seedPicture(it.asString) }
            o.pictures = List(6) { pics.getOrNull(it) }
            o.place = s["LocationName"].asString
            o.lat = s["LocationLatitude"].asDouble; o.lng = s["LocationLongitude"].asDouble
            o.quantity = s["Quantity"].asInt; o.available = o.quantity
            o.end = now + s["Days"].asLong * DAY
            offers[o.id] = o
            nextOffer = maxOf(nextOffer, o.id + 1)
        }
    }

    /** A picture of the seed, kept by the server beside the uploaded files. */
    private fun seedPicture(name: String) = "${base()}files/$name"

    // Test-facing lookups (through OfferServer).
    fun lastCode(phone: String) = userByPhone(phone)?.code
    fun userIdByPhone(phone: String) = userByPhone(phone)?.id
    fun pushToken(userId: Long) = users[userId]?.pushToken

    private val open: Map<String, (Req) -> Reply> = mapOf(
        "LoginWithPhonenumber" to this::login,
        "GetAuthCode" to this::authCode,
        "GetClientToken" to this::clientToken,
        "GetAccessToken" to this::accessToken,
        "GetCountryDetailsByCountryPrefix" to { r ->
            Reply(rows = countries.filter { it["CountryPrefix"].asString.equals(r.text("CountryPrefix"), true) })
        }
    )

    private val calls: Map<String, (Req, User) -> Reply> = mapOf(
        "VerifyPhoneNumber" to this::verify,
        "GetUserInformation" to { _, u -> Reply(rows = listOf(userRow(u))) },
        "EditUserInformation" to this::editUser,
        "UpdateUserPicture" to { r, u ->
            r.files.firstOrNull()?.let { u.image = it; Reply() } ?: Reply(0, message = "No picture")
        },
        "GetUserSettings" to { _, u ->
            Reply(rows = u.settings.map { (k, v) -> obj("FK_UserId" to u.id, "SettingName" to k, "SettingValue" to v) })
        },
        "SaveSetting" to { r, u ->
            val name = r.text("SettingName")
            val value = r.text("SettingValue")
            if (name == null || value == null) Reply(0, message = "Name and value needed")
            else { u.settings[name] = value; Reply() }
        },
        "UpdateUserLocation" to { r, u ->
            u.place = r.text("LocationName"); u.lat = r.double("LocationLatitude"); u.lng = r.double("LocationLongitude")
            Reply()
        },
        "RenewSubscription_FromReceiptFile" to { r, u -> u.pushToken = r.text("MobileGcmToken"); Reply() },
        "getAllCurrencies" to { _, _ -> Reply(rows = currencies) },
        "GetStatusesForOrderView" to { _, _ -> Reply(rows = withAll(orderStatuses)) },
        "GetStatusesForPurchaseView" to { _, _ -> Reply(rows = withAll(orderStatuses)) },
        "GetAllOfferStatuses" to { _, _ -> Reply(rows = withAll(offerStatuses)) },
        "GetOffersCategories_Active" to { _, _ -> Reply(rows = categories) },
        "GetOffersCategories_Active_WithOffers" to { _, _ ->
            Reply(rows = categories.filter { c -> offers.values.any { !it.deleted && it.category == c["CategoryId"].asLong } })
        },
        "SelectTopOffers" to this::topOffers,
        "InsertOfferOperation" to this::insertOperation,
        "UndoOperation" to { _, u ->
            val i = ops.indexOfLast { it.user == u.id && it.type != VIEW }
            if (i < 0) Reply(0, message = "Nothing to undo") else { ops.removeAt(i); Reply() }
        },
        "SelectFavoriteOffers_WithPaging" to { r, u ->
            Reply(rows = offers.values.filter { !it.deleted && isLiked(u, it) }
                .sortedByDescending { o -> ops.last { it.user == u.id && it.offer == o.id }.time }
                .page(r).map { card(it, u) })
        },
        "GetOfferDetails" to { r, u ->
            Reply(rows = listOfNotNull(live(r.long("OfferId"))?.let { card(it, u) }))
        },
        "AddInvite" to this::addInvite,
        "CheckOfferAvailability" to { r, u ->
            val o = live(r.long("OfferId"))
            Reply(rows = listOf(obj("CanOrder" to if (o != null && orderable(o, u, 1)) 1 else 0, "UpdateProfile" to false)))
        },
        "CreateOrder" to this::createOrder,
        "GetOrder" to { r, u -> Reply(rows = listOfNotNull(orderOf(r.long("PoId"), u)?.let { orderRow(it, u) })) },
        "GetStatusesForOrderItem" to { r, u ->
            Reply(rows = orderOf(r.long("OrderId"), u)?.let { d ->
                nextSteps(d, u).map { obj("Serial" to it["To"].asLong, "StatusName" to statusName(it["To"].asLong),
                    "ActionStatusName" to it["Action"].asString) }
            } ?: emptyList())
        },
        "ChangePoStatus" to this::changeStatus,
        "Select_Offers_ByStatus_WithPaging" to { r, u ->
            Reply(rows = ordersOf(r, u) { it.buyer == u.id }.map { d ->
                card(offers.getValue(d.offer), u).apply {
                    addProperty("FK_POSerial", d.id); addProperty("FK_POStatus", d.status); addProperty("StatusName", statusName(d.status))
                }
            })
        },
        "Get_Orders_BySupplierId_WithPaging" to { r, u ->
            Reply(rows = ordersOf(r, u) { it.seller == u.id }.map { orderRow(it, u) })
        },
        "GetLastPO" to this::lastPO,
        "AddReview" to this::review,
        "AddCustomerReview" to this::review,
        "SelectNotifications" to { r, u ->
            val mine = notes.filter { it.user == u.id }.reversed().take(r.int("RowsCount") ?: 20)
            val rows = mine.map { n ->
                obj("NotificationSerial" to n.id, "NotificationSubject" to n.subject, "NotificationTitle" to n.subject,
                    "NotificationBody" to n.body, "PlainNotificationBody" to n.body,
                    "NotificationDateTime" to display(n.time), "IsRead" to n.read, "ParamKey" to n.param)
            }
            mine.forEach { it.read = true }
            Reply(rows = rows)
        },
        "FilterSupplierOffers_WithPaging" to { r, u ->
            val filter = r.long("Filter") ?: 0
            Reply(rows = offers.values.filter { it.owner == u.id && !it.deleted && (filter == 0L || offerStatus(it) == filter) }
                .sortedByDescending { it.id }.page(r).map { card(it, u) })
        },
        "SubmitOffer" to { r, u -> saveOffer(r, u, Offer(nextOffer, u.id, System.currentTimeMillis())) },
        "UpdateOfferInformation" to { r, u ->
            own(r.long("OfferId"), u)?.let { saveOffer(r, u, it) } ?: Reply(0, message = "Not your offer")
        },
        "RenewOffer" to { r, u ->
            own(r.long("OfferId"), u)?.let {
                it.available = it.quantity
                it.modified = System.currentTimeMillis()
                it.end = it.modified + offerDays * DAY
                Reply()
            } ?: Reply(0, message = "Not your offer")
        },
        "DeleteFromSupplier" to { r, u ->
            own(r.long("OfferId"), u)?.let { it.deleted = true; Reply() } ?: Reply(0, message = "Not your offer")
        }
    )

    fun call(name: String, r: Req): Reply {
        open[name]?.let { return it(r) }
        val f = calls[name] ?: return Reply(-3, message = "Unknown call $name")
        val id = accessTokens.of(r.header("__AccessToken"))
        val u = users[id]
        if (u == null || clientTokens.of(r.header("__ClientToken")) != id || authCodes.of(r.header("__AuthCode")) != id)
            return Reply(-2, message = "Bad or expired credentials")
        return f(r, u)
    }

    // ---- sign-in and tokens

    private fun login(r: Req): Reply {
        val phone = r.text("PhoneNumber")?.filter { it.isDigit() }
        if (phone.isNullOrEmpty()) return Reply(0, message = "Phone number needed")
        val u = userByPhone(phone) ?: User(nextUser++, phone).also {
            it.currencyId = currencies[0]["CurrencyId"].asInt
            users[it.id] = it
        }
        u.code = "%04d".format((0..9999).random())
        println("verification code for +$phone: ${u.code}")
        return Reply(userId = u.id)
    }

    private fun authCode(r: Req): Reply {
        val u = users[r.long("UserId")] ?: return Reply(-3, message = "Unknown user")
        return Reply(authCode = token().also { authCodes[it] = u.id })
    }

    /** An unknown auth code gives "", which tells the app the session is gone. */
    private fun clientToken(r: Req): Reply {
        val id = r.long("UserId")
        if (id == null || authCodes.of(r.header("__AuthCode")) != id) return Reply(authCode = "")
        return Reply(authCode = token().also { clientTokens[it] = id })
    }

    private fun accessToken(r: Req): Reply {
        val id = r.long("UserId")
        if (id == null || authCodes.of(r.header("__AuthCode")) != id || clientTokens.of(r.header("__ClientToken")) != id)
            return Reply(-2, message = "Bad or expired credentials")
        return Reply(authCode = token().also { accessTokens[it] = id })
    }

    private fun verify(r: Req, u: User) =
        if (u.code != null && r.text("VerificationCode") == u.code) Reply() else Reply(0, message = "Wrong code")

    /** Blank or "null" parts leave a value unchanged; the user comes from the headers. */
    private fun editUser(r: Req, u: User): Reply {
        r.text("FirstName")?.let { u.firstName = it }
        r.text("LastName")?.let { u.lastName = it }
        r.text("Email")?.let { u.email = it }
        r.text("Gender")?.let { u.gender = it }
        r.text("UserLanguage")?.let { u.language = it }
        r.text("DateOfBirth")?.let { s -> runCatching { u.birth = dayFormat().parse(s).time } }
        r.int("FK_CurrencyId")?.takeIf { c -> currencies.any { it["CurrencyId"].asInt == c } }?.let { u.currencyId = it }
        r.text("PhoneNumber")?.filter { it.isDigit() }?.takeIf { it.isNotEmpty() }?.let { u.phone = it }
        (r.files.firstOrNull() ?: r.text("ImageFile"))?.let { u.image = it }
        return Reply()
    }

    // ---- offers

    private fun topOffers(r: Req, u: User): Reply {
        val cats = r.text("Categories")?.split(",")?.mapNotNull { it.trim().toLongOrNull() }?.toSet() ?: emptySet()
        val seen = ops.filter { it.user == u.id }.map { it.offer }.toSet()
        return Reply(rows = offers.values
            .filter { it.owner != u.id && !it.deleted && offerStatus(it) == 1L && it.id !in seen }
            .filter { cats.isEmpty() || it.category in cats }
            .take(r.int("OffersCount") ?: 20).map { card(it, u) })
    }

    private fun insertOperation(r: Req, u: User): Reply {
        val o = live(r.long("OfferId")) ?: return Reply(0, message = "No such offer")
        val type = r.int("OperationTypeId")?.takeIf { it in VIEW..DISLIKE } ?: return Reply(0, message = "Bad operation")
        ops += Op(u.id, o.id, type, System.currentTimeMillis())
        return Reply()
    }

    /** The link's Offer arrives in EncryptedOfferId and its sharer in EncryptedUserId. */
    private fun addInvite(r: Req, u: User): Reply {
        val o = live(r.long("EncryptedOfferId")) ?: return Reply(0, message = "No such offer")
        return Reply(message = o.id.toString())
    }

    /** SubmitOffer and UpdateOfferInformation: parts that are missing or blank keep the old value. */
    private fun saveOffer(r: Req, u: User, o: Offer): Reply {
        val isNew = o.id !in offers
        r.text("offerTitle")?.let { o.title = it }
        r.text("offerName")?.let { o.name = it }
        r.text("offerDescription")?.let { o.description = it }
        r.double("offerPrice")?.let { o.price = it }
        r.int("FK_CurrencyId")?.let { o.currencyId = it }
        r.long("FK_OfferCategoryId")?.takeIf { c -> categories.any { it["CategoryId"].asLong == c } }?.let { o.category = it }
        r.text("locationName")?.let { o.place = it }
        r.double("locationLatitude")?.let { o.lat = it }
        r.double("locationLongitude")?.let { o.lng = it }
        o.pictures = pictures(r, o.pictures)
        if (isNew) {
            if (o.title.isEmpty() || o.category == 0L || r.double("offerPrice") == null)
                return Reply(0, message = "Title, price and category needed")
            if (o.currencyId == 0) o.currencyId = u.currencyId
            o.end = o.submitted + offerDays * DAY
            offers[o.id] = o
            nextOffer++
        }
        o.modified = System.currentTimeMillis()
        return Reply()
    }

    /**
     * PicturesValues holds six slots: "0" takes the next uploaded file, "1" leaves the slot empty,
     * anything else is an existing picture's URL.
     */
    private fun pictures(r: Req, old: List<String?>): List<String?> {
        val values = r.text("PicturesValues")?.let { gson.fromJson(it, JsonArray::class.java).map { e -> e.asString } }
            ?: if (r.files.isEmpty()) return old else r.files.map { "0" }
        val uploads = r.files.iterator()
        return List(6) { i ->
            when (val v = values.getOrNull(i) ?: "1") {
                "0" -> if (uploads.hasNext()) uploads.next() else null
                "1", "" -> null
                else -> v
            }
        }
    }

    // ---- orders and ratings

    private fun createOrder(r: Req, u: User): Reply {
        val items = runCatching { gson.fromJson(r.text("OfferIds"), JsonArray::class.java).map { it.asJsonObject } }
            .getOrNull() ?: return Reply(0, message = "Bad OfferIds")
        val wanted = items.map { (live(it["OfferId"]?.asLong) to (it["Quantity"]?.asInt ?: 1)) }
        if (wanted.isEmpty() || wanted.any { (o, q) -> o == null || q < 1 || !orderable(o, u, q) })
            return Reply(0, message = "Offer not available")
        val now = System.currentTimeMillis()
        return Reply(rows = wanted.map { (offer, q) ->
            val o = offer!!
            o.available -= q
            val d = Order(nextOrder++, o.id, u.id, o.owner, o.price * q, r.int("PaymentMethod") ?: 1, r.long("POType") ?: 0, now)
            orders[d.id] = d
            notify(d, d.seller, "New order", "${u.name} ordered ${o.title}.")
            obj("Serial" to d.id, "StatusName" to statusName(d.status))
        })
    }

    private fun changeStatus(r: Req, u: User): Reply {
        val d = orderOf(r.long("OrderId"), u) ?: return Reply(0, message = "No such order")
        val to = r.long("Status")
        if (nextSteps(d, u).none { it["To"].asLong == to }) return Reply(0, message = "Not allowed")
        d.status = to!!
        d.modified = System.currentTimeMillis()
        val title = offers.getValue(d.offer).title
        notify(d, if (u.id == d.buyer) d.seller else d.buyer, "Order ${statusName(d.status)}",
            "Order #${d.id} for $title is now ${statusName(d.status)}.")
        return Reply()
    }

    /** The caller's latest finished order on one side (seller when HasSupplierRating) that this side has not rated. */
    private fun lastPO(r: Req, u: User): Reply {
        val asSeller = r.text("HasSupplierRating").equals("true", ignoreCase = true)
        val d = orders.values.filter { finished(it) }
            .filter { if (asSeller) it.seller == u.id && !it.sellerReviewed else it.buyer == u.id && !it.buyerReviewed }
            .maxByOrNull { it.modified } ?: return Reply()
        val buyer = users.getValue(d.buyer)
        val seller = users.getValue(d.seller)
        return Reply(rows = listOf(obj("POId" to d.id, "HasSupplierRating" to asSeller, "FK_POStatus" to d.status,
            "CustomerImagePath" to buyer.image, "Delivery_RecepientName" to buyer.name,
            "CompanyLogoFilePath" to seller.image, "CompanyName" to (seller.company ?: seller.name))))
    }

    /** AddReview and AddCustomerReview: the caller rates the other side of a finished order, once. */
    private fun review(r: Req, u: User): Reply {
        val d = orderOf(r.long("OrderId"), u)?.takeIf { finished(it) } ?: return Reply(0, message = "No finished order")
        val rating = (r.int("Rating") ?: r.int("CustomerRating"))?.coerceIn(0, 5) ?: return Reply(0, message = "No rating")
        if (if (u.id == d.seller) d.sellerReviewed else d.buyerReviewed) return Reply(0, message = "Already rated")
        if (u.id == d.seller) d.sellerReviewed = true else d.buyerReviewed = true
        users.getValue(if (u.id == d.seller) d.buyer else d.seller).ratings += rating
        return Reply()
    }

    private fun notify(d: Order, to: Long, subject: String, body: String) {
        val param = obj("ViewName" to "ViewOrder_sheet", "Data" to obj("OfferId" to d.offer, "POId" to d.id))
        notes += Note(nextNote++, to, subject, body, System.currentTimeMillis(), param)
    }

    // ---- rows

    private fun userRow(u: User) = obj(
        "UserId" to u.id, "FirstName" to u.firstName, "LastName" to u.lastName, "Email" to u.email,
        "MobileNumber" to "+${u.phone}", "Gender" to u.gender, "DateOfBirth" to u.birth?.let { date(it) },
        "ImagePath" to u.image, "CompanyName" to u.company, "CompanyLogoFilePath" to u.image,
        "FK_CurrencyId" to u.currencyId, "CurrencySymbol" to symbol(u.currencyId), "UserLanguage" to u.language,
        "LocationName" to u.place, "LocationLatitude" to u.lat?.toString(), "LocationLongitude" to u.lng?.toString(),
        "Rating" to rating(u)
    )

    private fun card(o: Offer, viewer: User): JsonObject {
        val seller = users.getValue(o.owner)
        val counts = ops.filter { it.offer == o.id }.groupingBy { it.type }.eachCount()
        val now = System.currentTimeMillis()
        return obj(
            "OfferId" to o.id, "FK_OfferId" to o.id, "FK_SupplierId" to o.owner,
            "OfferTitle" to o.title, "OfferName" to o.name, "OfferDescription" to o.description,
            "OfferPrice" to o.price, "FK_CurrencyId" to o.currencyId, "CurrencySymbol" to symbol(o.currencyId),
            "FK_OfferCategoryId" to o.category,
            "OfferPicturePath" to o.pictures[0], "OfferPicturePath1" to o.pictures[1], "OfferPicturePath2" to o.pictures[2],
            "OfferPicturePath3" to o.pictures[3], "OfferPicturePath4" to o.pictures[4], "OfferPicturePath5" to o.pictures[5],
            "LocationName" to o.place, "LocationLatitude" to (o.lat?.toString() ?: ""),
            "LocationLongitude" to (o.lng?.toString() ?: ""),
            "OfferSubmitDateTime" to date(o.submitted), "OfferStartDateTime" to date(o.submitted),
            "OfferEndDateTime" to date(o.end), "SYS_AddedDateTime" to date(o.submitted), "SYS_ModifiedDateTime" to date(o.modified),
            "FK_AdminApprovalStatusId" to 1, "AdminApprovalStatusName" to "Approved",
            "AdminApprovalDateTime" to date(o.submitted), "AdminApprovalNotes" to null,
            "OfferIsActive" to !o.deleted, "OfferIsSubmitted" to true, "IsDeleted" to o.deleted, "AllowPurchase" to true,
            "AvailableQty" to o.available, "SoldOut" to (o.available <= 0), "expired" to (o.end < now),
            "TimeLeft" to maxOf(0L, (o.end - now + DAY - 1) / DAY), "POStatus" to offerStatus(o),
            "LikesCount" to (counts[LIKE] ?: 0), "SuperLikesCount" to (counts[SUPERLIKE] ?: 0),
            "ViewsCount" to (counts[VIEW] ?: 0), "DislikesCount" to (counts[DISLIKE] ?: 0).toString(),
            "isLiked" to isLiked(viewer, o),
            "OfferLink" to "${base()}offer?sharer=${viewer.id}&Offer=${o.id}",
            "OfferDistance" to distance(viewer, o),
            "Rating" to rating(seller), "CompanyName" to (seller.company ?: seller.name), "CompanyLogoFilePath" to seller.image,
            "SellerName" to seller.name, "SellerMobile" to "+${seller.phone}", "SellerImage" to seller.image,
            "FK_POSerial" to (orders.values.lastOrNull { it.offer == o.id && viewer.id in setOf(it.buyer, it.seller) }?.id ?: 0)
        )
    }

    /** "rating" is the other side's rating as the viewer sees it; UserId is always the buyer. */
    private fun orderRow(d: Order, viewer: User): JsonObject {
        val o = offers.getValue(d.offer)
        val buyer = users.getValue(d.buyer)
        val other = users.getValue(if (viewer.id == d.buyer) d.seller else d.buyer)
        return obj(
            "Serial" to d.id, "FK_OfferId" to d.offer, "UserId" to d.buyer,
            "FK_POStatus" to d.status, "StatusName" to statusName(d.status), "ShowStatusButton" to nextSteps(d, viewer).isNotEmpty(),
            "TotalPrice" to d.total, "FK_PaymentMethod" to d.payment, "FK_POType" to d.type,
            "FK_Currency" to o.currencyId, "CurrencySymbol" to symbol(o.currencyId),
            "OfferName" to o.name, "OfferTitle" to o.title, "OfferDescription" to o.description, "OfferPicturePath" to o.pictures[0],
            "SYS_AddDateTime" to display(d.created), "SYS_ModifyDateTime" to display(d.modified),
            "Delivery_RecepientName" to buyer.name, "Delivery_PhoneNumber" to "+${buyer.phone}",
            "Delivery_Photo" to buyer.image, "Delivery_RecepientImagePath" to buyer.image,
            "rating" to (other.ratings.takeIf { it.isNotEmpty() }?.average()?.let { Math.round(it).toInt() } ?: 0)
        )
    }

    // ---- helpers

    private fun userByPhone(phone: String): User? {
        val digits = phone.filter { it.isDigit() }
        return users.values.find { it.phone == digits }
    }

    private fun live(id: Long?) = offers[id]?.takeIf { !it.deleted }
    private fun own(id: Long?, u: User) = live(id)?.takeIf { it.owner == u.id }
    private fun orderOf(id: Long?, u: User) = orders[id]?.takeIf { u.id == it.buyer || u.id == it.seller }
    private fun orderable(o: Offer, u: User, qty: Int) = o.owner != u.id && offerStatus(o) == 1L && o.available >= qty
    private fun finished(d: Order) = orderStatuses.any { it["Serial"].asLong == d.status && it["Finished"]?.asBoolean == true }

    /** Offer status serials of seed.json: 1 active, 2 sold out, 3 expired. */
    private fun offerStatus(o: Offer) = when {
        o.available <= 0 -> 2L
        o.end < System.currentTimeMillis() -> 3L
        else -> 1L
    }

    private fun isLiked(u: User, o: Offer) = ops.lastOrNull { it.user == u.id && it.offer == o.id && it.type != VIEW }?.type == LIKE

    private fun nextSteps(d: Order, u: User): List<JsonObject> {
        val role = if (u.id == d.seller) "seller" else "buyer"
        return transitions.filter { it["From"].asLong == d.status && it["Role"].asString == role }
    }

    private fun ordersOf(r: Req, u: User, mine: (Order) -> Boolean): List<Order> {
        val status = r.long("Status") ?: 0
        return orders.values.filter { mine(it) && (status == 0L || it.status == status) }.sortedByDescending { it.id }.page(r)
    }

    private fun <T> List<T>.page(r: Req) = drop(maxOf(0, r.int("StartIndex") ?: 0)).take(maxOf(0, r.int("Step") ?: 10))

    private fun withAll(statuses: List<JsonObject>) =
        listOf(obj("Serial" to 0, "StatusName" to "All")) + statuses.map { obj("Serial" to it["Serial"], "StatusName" to it["StatusName"]) }

    private fun statusName(serial: Long) = orderStatuses.first { it["Serial"].asLong == serial }["StatusName"].asString
    private fun symbol(currencyId: Int) = currencies.find { it["CurrencyId"].asInt == currencyId }?.get("CurrencySymbol")?.asString ?: ""
    private fun rating(u: User) = u.ratings.takeIf { it.isNotEmpty() }?.average()?.let { "%.1f".format(Locale.US, it) }

    /** Metres from the viewer's last reported location, as whole-number text; "0" when either place is unknown. */
    private fun distance(u: User, o: Offer): String {
        val (la1, lo1, la2, lo2) = listOf(u.lat, u.lng, o.lat, o.lng).map { Math.toRadians(it ?: return "0") }
        val h = sin((la2 - la1) / 2).let { it * it } + cos(la1) * cos(la2) * sin((lo2 - lo1) / 2).let { it * it }
        return Math.round(2 * 6_371_000.0 * asin(sqrt(h))).toString()
    }

    private fun token() = UUID.randomUUID().toString().replace("-", "")
    private fun Map<String, Long>.of(key: String?) = key?.let { this[it] }
    private fun JsonObject.rows(key: String) = getAsJsonArray(key).map { it.asJsonObject }
    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun date(ms: Long) = "/Date($ms)/"
    private fun display(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(ms))
    private fun dayFormat() = SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        for ((k, v) in pairs) add(k, when (v) {
            null -> JsonNull.INSTANCE
            is JsonElement -> v
            is Boolean -> JsonPrimitive(v)
            is Number -> JsonPrimitive(v)
            else -> JsonPrimitive(v.toString())
        })
    }
}
