package com.galveto.offers.stubserver

// Stands in for the app's backend web service (the 41 calls of Retrofit/Offer_Client.kt the app
// makes), see shared SERVER.md. Plain HTTP on 127.0.0.1; the app's base URL is
// http://127.0.0.1:<port>/ and the last path segment names the call.
// Reference data is read from the file given by system property "offers.seed", by default
// stubs/server/seed.json relative to the working directory (Maven runs tests from the project root).
// Uploaded files and the seed's pictures (stubs/server/pictures) are kept in a temporary directory and
// served back under GET /files/<name>, and through the image service GET /DCC/resizeimage.aspx.

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.roundToInt

class OfferServer(port: Int = 0) {

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val files: File = Files.createTempDirectory("offer-files").toFile()
    private val market = File(System.getProperty("offers.seed", "stubs/server/seed.json")).let { seed ->
        require(seed.isFile) { "No seed file at ${seed.absolutePath}; set -Doffers.seed=<path of seed.json>" }
        File(seed.parentFile, "pictures").listFiles()?.forEach { it.copyTo(File(files, it.name)) }
        Market(seed.reader().use { gson.fromJson(it, JsonObject::class.java) }) { baseUrl }
    }

    val port: Int get() = http.address.port

    /** The URL to give the app as its base URL. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        http.createContext("/") { ex -> try { synchronized(this) { serve(ex) } } finally { ex.close() } }
    }

    fun start(): OfferServer = apply { http.start() }

    fun stop() {
        http.stop(0)
        files.deleteRecursively()
    }

    /** The last verification code made for a phone number (digits compared, "+" and spaces ignored). */
    fun lastCode(phone: String): String? = synchronized(this) { market.lastCode(phone) }

    fun userIdByPhone(phone: String): Long? = synchronized(this) { market.userIdByPhone(phone) }

    /** The push token a user registered through RenewSubscription_FromReceiptFile. */
    fun pushToken(userId: Long): String? = synchronized(this) { market.pushToken(userId) }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (ex.requestMethod == "GET" && path.startsWith("/files/")) {
            val file = File(files, path.removePrefix("/files/"))
            if (file.parentFile != files || !file.isFile) return ex.sendResponseHeaders(404, -1)
            ex.responseHeaders.add("Content-Type", Files.probeContentType(file.toPath()) ?: "application/octet-stream")
            ex.sendResponseHeaders(200, file.length())
            ex.responseBody.use { file.inputStream().copyTo(it) }
            return
        }
        if (ex.requestMethod == "GET" && path == "/DCC/resizeimage.aspx") return resize(ex)
        if (ex.requestMethod != "POST") return ex.sendResponseHeaders(405, -1)

        val name = path.substringAfterLast('/')
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val fields = LinkedHashMap<String, String>()
        val uploads = ArrayList<String>()
        if (type.startsWith("multipart/", ignoreCase = true)) multipart(body, type, fields, uploads)
        else form(String(body, Charsets.UTF_8), fields)

        val reply = try {
            market.call(name, Req(fields, uploads) { ex.requestHeaders.getFirst(it) })
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(-3, message = e.toString())
        }
        println("[offer server] $name -> ${reply.status}${reply.message?.let { " $it" } ?: ""}")

        val json = JsonObject().apply {
            addProperty("Status", reply.status)
            addProperty("Message", reply.message)
            addProperty("UserId", reply.userId)
            addProperty("AuthCode", reply.authCode)
            add("DataFromServer", if (reply.rows.isEmpty()) null else JsonObject().apply { add("DataRows", gson.toJsonTree(reply.rows)) })
        }
        val bytes = gson.toJson(json).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * The image service: the kept picture that `image` names (its URL) scaled to `width` x `height`,
     * as PNG. With crop=true it fills that size and the centre is cut out; else it fits inside it.
     */
    private fun resize(ex: HttpExchange) {
        val query = LinkedHashMap<String, String>().also { form(ex.requestURI.rawQuery ?: "", it) }
        val file = File(files, query["image"].orEmpty().removePrefix("${baseUrl}files/"))
        val picture = (if (file.parentFile == files && file.isFile) ImageIO.read(file) else null)
            ?: return ex.sendResponseHeaders(404, -1)
        val width = query["width"]?.toIntOrNull()?.takeIf { it > 0 } ?: return ex.sendResponseHeaders(400, -1)
        val height = query["height"]?.toIntOrNull()?.takeIf { it > 0 } ?: return ex.sendResponseHeaders(400, -1)
        val crop = query["crop"] == "true"
        val scale = if (crop) maxOf(width.toDouble() / picture.width, height.toDouble() / picture.height)
            else minOf(width.toDouble() / picture.width, height.toDouble() / picture.height)
        val w = maxOf(1, (picture.width * scale).roundToInt())
        val h = maxOf(1, (picture.height * scale).roundToInt())
        val out = BufferedImage(if (crop) width else w, if (crop) height else h, BufferedImage.TYPE_INT_ARGB)
        out.createGraphics().apply {
            setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            drawImage(picture, (out.width - w) / 2, (out.height - h) / 2, w, h, null)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
        ex.responseHeaders.add("Content-Type", "image/png")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun form(text: String, into: MutableMap<String, String>) {
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val (k, v) = pair.split('=', limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it.getOrElse(1) { "" } }
            into[k] = v
        }
    }

    /** Text parts go to [into]; file parts (those with a filename) are saved and their URLs added to [uploads]. */
    private fun multipart(body: ByteArray, type: String, into: MutableMap<String, String>, uploads: MutableList<String>) {
        val boundary = type.substringAfter("boundary=").substringBefore(';').trim('"', ' ')
        val delimiter = "\r\n--$boundary".toByteArray(Charsets.ISO_8859_1)
        // A leading CRLF lets the first delimiter match like the others.
        val data = "\r\n".toByteArray() + body
        var at = data.find(delimiter, 0)
        while (at >= 0) {
            val start = at + delimiter.size
            if (data.size >= start + 2 && data[start] == '-'.code.toByte() && data[start + 1] == '-'.code.toByte()) break
            val headEnd = data.find("\r\n\r\n".toByteArray(), start)
            val next = data.find(delimiter, start)
            if (headEnd < 0 || next < 0) break
            val head = String(data, start, headEnd - start, Charsets.ISO_8859_1)
            val content = data.copyOfRange(headEnd + 4, next)
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) } ?: ""
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            if (fileName != null) {
                val ext = fileName.substringAfterLast('.', "").ifEmpty { "jpg" }
                val saved = File(files, "${UUID.randomUUID()}.$ext")
                saved.writeBytes(content)
                uploads += "${baseUrl}files/${saved.name}"
            } else {
                Regex(";\\s*name=\"([^\"]*)\"").find(disposition)?.let { into[it.groupValues[1]] = String(content, Charsets.UTF_8) }
            }
            at = next
        }
    }

    private fun ByteArray.find(what: ByteArray, from: Int): Int {
        outer@ for (i in from..size - what.size) {
            for (j in what.indices) if (this[i + j] != what[j]) continue@outer
            return i
        }
        return -1
    }
}

/** Starts the server on its own: args[0] = port (default 8080). */
fun main(args: Array<String>) {
    val server = OfferServer(args.getOrNull(0)?.toInt() ?: 8080).start()
    println("Offer server at ${server.baseUrl}")
}
