// A stand-in for the mobile API server (api/m/v1/…): a small working replacement on 127.0.0.1 that the
// tests and the start run in-process, with the seed data of stubs/seed/. Besides the API it serves the
// placeholder images (/gambar/<name>.png), the photo upload target (/unggah/…) and the plain web pages.
package com.dralelix.stub

import com.dralelix.app.core.model.ApiErrorBody
import com.dralelix.app.core.model.ApiErrorDetail
import com.dralelix.app.core.model.CodeExchange
import com.dralelix.app.core.model.GrazeaInbox
import com.dralelix.app.core.model.GrazeaInboxItem
import com.dralelix.app.core.model.Me
import com.dralelix.app.core.model.OkResponse
import com.dralelix.app.core.model.ProfileUpdate
import com.dralelix.app.core.model.RefreshRequest
import com.dralelix.app.core.model.Session
import com.dralelix.app.core.network.netJson
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataOutputStream
import java.net.InetAddress
import java.security.MessageDigest
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class StubServer : Closeable {
    private val server = MockWebServer()

    /** "http://127.0.0.1:<port>", no trailing slash. */
    val baseUrl: String get() = "http://127.0.0.1:${server.port}"

    internal lateinit var seed: Seed
    internal val users = mutableMapOf<String, SeedUser>()
    private class Access(val user: String, val refresh: String, var until: Long)
    private val access = mutableMapOf<String, Access>()
    private val refreshTokens = mutableMapOf<String, String>()
    internal val codes = mutableMapOf<String, LoginCode>()
    internal val convs = linkedMapOf<String, Conv>()
    internal val uploads = mutableMapOf<String, Upload>()
    internal val tickets = mutableMapOf<String, Ticket>()
    internal val budgets = mutableMapOf<String, Budget>()
    private val inboxRead = mutableSetOf<String>()
    private var seq = 100

    @Synchronized
    fun start(): StubServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        seed = loadSeed(baseUrl)
        seed.users.associateByTo(users) { it.id }
        seed.chats.forEach { convs[it.id] = Conv(it.id, it.user, vendorBySlug(it.vendor), it.status, it.messages.toMutableList()) }
        return this
    }

    /** Every access token issued so far becomes stale: the next call with it gets 401 and a galat. */
    @Synchronized
    fun expireAccessTokens() = access.values.forEach { it.until = 0 }

    override fun close() = server.close()

    internal fun newId(prefix: String) = prefix + ++seq
    internal fun newToken() = UUID.randomUUID().toString().replace("-", "")

    @Synchronized
    private fun handle(r: RecordedRequest): MockResponse = try {
        val s = r.requestUrl!!.pathSegments.filter { it.isNotEmpty() }
        if (s.take(3) == listOf("api", "m", "v1")) api(r, s.drop(3)) else web(r, s.joinToString("/"))
    } catch (g: Galat) {
        json(ApiErrorBody(ApiErrorDetail(g.kode, g.pesan, g.fields)), g.status)
    } catch (e: IllegalArgumentException) { // bodies and numbers that do not decode
        json(ApiErrorBody(ApiErrorDetail("format", "Data tidak valid: ${e.message}")), 400)
    } catch (e: Exception) {
        json(ApiErrorBody(ApiErrorDetail("galat_server", e.toString())), 500)
    }

    private fun api(r: RecordedRequest, s: List<String>): MockResponse {
        val c = Call(r, if (s.firstOrNull() == "auth") null else bearer(r))
        val k = r.method + " " + s.joinToString("/")
        val w = r.method + " " + s.mapIndexed { i, x -> if (i == 1) "*" else x }.joinToString("/")
        val id = s.getOrNull(1).orEmpty()
        return when {
            k == "POST auth/tukar" -> exchange(c.body())
            k == "POST auth/segarkan" -> refresh(c.body())
            k == "POST auth/keluar" -> signOut(r)
            k == "GET saya" -> me(c.me)
            k == "PATCH saya" -> updateMe(c.me, c.body())
            k == "GET beranda" -> home(c)
            k == "GET referensi" -> reference()
            k == "GET vendor" -> search(c)
            w == "GET vendor/*" -> vendor(c, id)
            w == "GET vendor/*/instagram" -> instagram(c, id)
            k == "GET bandingkan" -> compare(c)
            k == "GET mall" -> mall(c)
            k == "POST mall/tiket" -> ticket(c)
            k == "GET artikel" -> articles(c)
            w == "GET artikel/*" -> article(id)
            k == "GET inspirasi" -> inspiration()
            k == "POST grazea" -> grazea(c)
            k == "GET grazea" -> inbox(c)
            k == "GET chat" -> chats(c)
            k == "POST chat" -> startChat(c)
            w == "GET chat/*" -> thread(c, id)
            w == "POST chat/*" -> send(c, id)
            w == "DELETE chat/*" -> clearChat(c, id)
            w == "POST chat/*/lampiran" -> prepareUpload(c, id)
            k == "GET budget" -> budget(c)
            k == "PUT budget" -> saveSettings(c)
            k == "POST budget/item" -> saveItem(c)
            k == "DELETE budget/item" -> deleteItem(c)
            k == "GET budget/paket" -> packageOptions(c)
            k == "POST budget/paket" -> addPackage(c)
            k == "POST budget/asisten" -> advice(c)
            k == "PUT budget/asisten" -> applyAdvice(c)
            else -> throw Galat(404, "tidak_ada", "Alamat tidak dikenal: $k")
        }
    }

    // ── Tokens ──────────────────────────────────────────────────────────────
    private fun bearer(r: RecordedRequest): SeedUser? {
        val t = r.getHeader("Authorization")?.removePrefix("Bearer ") ?: return null
        val a = access[t] ?: throw Galat(401, "sesi_tidak_dikenal", "Sesi tidak dikenal. Silakan masuk lagi.")
        if (a.until < System.currentTimeMillis()) throw Galat(401, "sesi_kedaluwarsa", "Sesi berakhir. Silakan masuk lagi.")
        return users[a.user]
    }

    private fun issue(user: String): MockResponse {
        val at = "at-" + newToken()
        val rt = "rt-" + newToken()
        val until = System.currentTimeMillis() + 3_600_000
        access[at] = Access(user, rt, until)
        refreshTokens[rt] = user
        return json(Session(at, rt, until))
    }

    private fun exchange(b: CodeExchange): MockResponse {
        val code = codes.remove(b.code) ?: throw Galat(400, "kode_tidak_berlaku", "Kode masuk tidak berlaku. Tekan Masuk lagi.")
        if (code.until < System.currentTimeMillis()) throw Galat(400, "kode_kedaluwarsa", "Kode masuk kedaluwarsa. Tekan Masuk lagi.")
        // Only the S256 PKCE method is applied, hashing the verifier and comparing it with the
        // stored challenge; a client using the plain method, which PKCE also defines, fails
        // verification here.
        val s256 = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(b.verifier.toByteArray(Charsets.US_ASCII)))
        if (s256 != code.challenge) throw Galat(400, "verifikasi_gagal", "Verifikasi masuk gagal. Tekan Masuk lagi.")
        return issue(code.user)
    }

    private fun refresh(b: RefreshRequest): MockResponse {
        val user = refreshTokens.remove(b.refreshToken) ?: throw Galat(401, "sesi_berakhir", "Sesi berakhir. Silakan masuk lagi.")
        access.values.removeAll { it.refresh == b.refreshToken }
        return issue(user)
    }

    private fun signOut(r: RecordedRequest): MockResponse {
        access.remove(r.getHeader("Authorization")?.removePrefix("Bearer "))?.let { refreshTokens.remove(it.refresh) }
        return json(OkResponse(message = "Kamu sudah keluar."))
    }

    // ── Account ─────────────────────────────────────────────────────────────
    private fun me(u: SeedUser) = json(
        Me(u.id, u.name, u.email, u.phone, u.instagram, u.tiktok, privacyConsentAt = u.privacyConsentAt,
            unreadMessages = convs.values.count { it.user == u.id && it.unread }),
    )

    private fun updateMe(u: SeedUser, b: ProfileUpdate): MockResponse {
        val name = b.name.trim()
        val phone = b.phone.trim()
        invalid(buildMap {
            if (name.length !in 2..80) put("name", "Nama 2 sampai 80 huruf.")
            if (phone.count { it.isDigit() } !in 9..15) put("phone", "Nomor WhatsApp minimal 9 angka.")
            if (b.instagram.length > 60) put("instagram", "Instagram paling panjang 60 huruf.")
            if (b.tiktok.length > 60) put("tiktok", "TikTok paling panjang 60 huruf.")
            if (!b.consent && u.privacyConsentAt == null) put("consent", "Setujui kebijakan privasi dulu.")
        })
        users[u.id] = u.copy(name = name, phone = phone, instagram = b.instagram.trim().ifEmpty { null },
            tiktok = b.tiktok.trim().ifEmpty { null }, privacyConsentAt = u.privacyConsentAt ?: now())
        return json(OkResponse(message = "Profil disimpan."))
    }

    /** Grazea's inbox: the count alone with hitung, else the messages, which are then read. */
    private fun inbox(c: Call): MockResponse {
        val mine = seed.inbox.filter { it.user == c.me.id }
        val unread = mine.count { it.id !in inboxRead }
        if (c.q("hitung") != null) return json(GrazeaInbox(unread = unread))
        inboxRead += mine.map { it.id }
        return json(GrazeaInbox(unread = unread, items = mine.map { GrazeaInboxItem(it.id, it.body, it.createdAt) }))
    }

    // ── Web: portal, images, uploads, game page, plain pages ────────────────
    private fun web(r: RecordedRequest, p: String): MockResponse = when {
        p == "m/masuk" -> portal(r)
        p.startsWith("gambar/") -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(p)))
        p.startsWith("unggah/") -> upload(r, p.removePrefix("unggah/"))
        p == "mall3d" -> gamePage(r)
        p.startsWith("video/") -> page(200, "Video", "Video portofolio ${p.removePrefix("video/")}.")
        else -> PAGES[p]?.let { page(200, it.first, it.second) } ?: page(404, "Tidak ditemukan", "Halaman ini tidak ada.")
    }

    private val PAGES = mapOf(
        "privasi" to ("Kebijakan privasi" to "Data akunmu hanya dipakai untuk menghubungkanmu dengan vendor."),
        "syarat" to ("Syarat & ketentuan" to "Dengan memakai aplikasi ini kamu setuju dengan syarat layanan."),
        "aplikasi/vendor" to ("Aplikasi vendor" to "Kelola usaha acaramu lewat aplikasi vendor."),
    )
}

internal class Galat(val status: Int, val kode: String, val pesan: String, val fields: Map<String, String?>? = null) : Exception(pesan)

/** A 422 galat naming every invalid field; its pesan is the first one's. */
internal fun invalid(errors: Map<String, String>) {
    if (errors.isNotEmpty()) throw Galat(422, "validasi", errors.values.first(), errors)
}

internal class Call(req: RecordedRequest, val user: SeedUser?) {
    private val url = req.requestUrl!!
    val text: String = req.body.readUtf8()
    fun q(name: String) = url.queryParameter(name)?.trim()?.takeIf { it.isNotEmpty() }
    inline fun <reified T> body(): T = netJson.decodeFromString(text)
    val me get() = user ?: throw Galat(401, "perlu_masuk", "Masuk dulu untuk melanjutkan.")
}

internal inline fun <reified T> json(value: T, status: Int = 200): MockResponse = MockResponse().setResponseCode(status)
    .setHeader("Content-Type", "application/json; charset=utf-8").setBody(netJson.encodeToString(value))

internal fun page(status: Int, title: String, text: String): MockResponse = MockResponse().setResponseCode(status)
    .setHeader("Content-Type", "text/html; charset=utf-8")
    .setBody("<!doctype html><meta charset=\"utf-8\"><title>${esc(title)}</title><h1>${esc(title)}</h1><p>${esc(text)}</p>")

internal fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

internal fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

/** A 48×48 PNG of one soft colour picked from the name. */
internal fun png(name: String): ByteArray {
    val h = name.hashCode()
    val rgb = byteArrayOf((0x80 + (h shr 16 and 0x7F)).toByte(), (0x80 + (h shr 8 and 0x7F)).toByte(), (0x80 + (h and 0x7F)).toByte())
    val raw = ByteArrayOutputStream().apply { repeat(48) { write(0); repeat(48) { write(rgb) } } }.toByteArray()
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)
    fun chunk(type: String, body: ByteArray) {
        val typed = type.toByteArray() + body
        data.writeInt(body.size)
        data.write(typed)
        data.writeInt(CRC32().apply { update(typed) }.value.toInt())
    }
    data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(48); writeInt(48); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
    chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(raw) } }.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}
