// Part of the stand-in for the mobile API server: conversations between users and vendors kept in
// memory, and the photo upload target (a raw PUT to /unggah/<path>, served back as the attachment url).
// The vendor's side needs no sign-in: a message sent with peran=vendor (body or query) is the vendor's.
package com.dralelix.stub

import com.dralelix.app.core.model.ChatAttachment
import com.dralelix.app.core.model.ChatMessage
import com.dralelix.app.core.model.Conversation
import com.dralelix.app.core.model.ConversationList
import com.dralelix.app.core.model.NewMessages
import com.dralelix.app.core.model.OkResponse
import com.dralelix.app.core.model.SendMessage
import com.dralelix.app.core.model.SentMessage
import com.dralelix.app.core.model.StartChat
import com.dralelix.app.core.model.StartedChat
import com.dralelix.app.core.model.Thread
import com.dralelix.app.core.model.UploadPrep
import com.dralelix.app.core.model.UploadRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

internal class Conv(
    val id: String,
    val user: String,
    val vendor: SeedVendor,
    var status: String,
    val messages: MutableList<ChatMessage>,
    /** The last message the client has seen. */
    var readTo: String? = null,
) {
    val unread get() = messages.lastOrNull()?.let { it.senderRole == "vendor" && it.id != readTo } ?: false
}

internal class Upload(val conv: String, val mime: String, var bytes: ByteArray? = null)

private fun StubServer.conv(c: Call, id: String, role: String?): Conv {
    val cv = convs[id]
    if (cv == null || role != "vendor" && cv.user != c.me.id) throw Galat(404, "chat_tidak_ada", "Percakapan tidak ditemukan.")
    return cv
}

private fun StubServer.row(cv: Conv): Conversation {
    val last = cv.messages.lastOrNull()
    return Conversation(
        cv.id, cv.vendor.id, cv.vendor.name, cv.vendor.slug, users.getValue(cv.user).name, cv.status,
        last?.createdAt.orEmpty(), last?.let { m -> m.body.ifBlank { m.attachment?.let { "📎 ${it.name}" }.orEmpty() } }.orEmpty(),
        cv.unread,
    )
}

internal fun StubServer.chats(c: Call) = json(
    ConversationList(
        convs.values.filter { it.user == c.me.id }.sortedByDescending { it.messages.lastOrNull()?.createdAt.orEmpty() }.map { row(it) },
    ),
)

internal fun StubServer.startChat(c: Call): MockResponse {
    val vendorId = c.body<StartChat>().vendorId
    val v = seed.vendors.find { it.id == vendorId } ?: throw Galat(404, "vendor_tidak_ada", "Vendor tidak ditemukan.")
    if (c.me.phone.isNullOrBlank()) {
        throw Galat(422, "perlu_whatsapp", "Lengkapi nomor WhatsApp di profil dulu agar vendor bisa menghubungimu.")
    }
    val cv = convs.values.find { it.user == c.me.id && it.vendor == v }
        ?: Conv(newId("c"), c.me.id, v, "baru", mutableListOf()).also { convs[it.id] = it }
    return json(StartedChat(cv.id))
}

/** The whole thread, or with setelah only the messages after that one; the client has then seen them. */
internal fun StubServer.thread(c: Call, id: String): MockResponse {
    val role = c.q("peran")
    val cv = conv(c, id, role)
    if (role != "vendor") cv.readTo = cv.messages.lastOrNull()?.id
    val after = c.q("setelah") ?: return json(Thread(row(cv), cv.messages, seed.templates, role ?: "client"))
    return json(NewMessages(cv.messages.drop(cv.messages.indexOfFirst { it.id == after } + 1)))
}

internal fun StubServer.send(c: Call, id: String): MockResponse {
    val b = c.body<SendMessage>()
    val role = c.q("peran") ?: b.peran
    val cv = conv(c, id, role)
    val att = b.attachment?.let { a ->
        val up = uploads[a.path]?.takeIf { it.conv == id } ?: throw Galat(400, "lampiran_tidak_ada", "Lampiran belum disiapkan.")
        ChatAttachment(if (up.mime.startsWith("image/")) "image" else "file", a.name, up.mime, a.size,
            up.bytes?.let { "$baseUrl/unggah/${a.path}" })
    }
    if (b.body.isBlank() && att == null) throw Galat(400, "pesan_kosong", "Tulis pesan dulu.")
    val m = ChatMessage(newId("m"), if (role == "vendor") "vendor" else "client", b.body.trim().take(2000), now(), att)
    cv.messages += m
    if (role == "vendor" && cv.status == "baru") cv.status = "dibalas"
    return json(SentMessage(m))
}

internal fun StubServer.clearChat(c: Call, id: String): MockResponse {
    conv(c, id, c.q("peran")).messages.clear()
    return json(OkResponse(message = "Riwayat chat dihapus."))
}

internal fun StubServer.prepareUpload(c: Call, id: String): MockResponse {
    val b = c.body<UploadRequest>()
    conv(c, id, b.peran)
    if (b.size !in 1..10_000_000) throw Galat(400, "ukuran_berkas", "Berkas harus di bawah 10 MB.")
    val path = "chat/$id/${newId("f")}-" + b.name.replace(Regex("[^A-Za-z0-9._-]"), "_")
    uploads[path] = Upload(id, b.mime)
    return json(UploadPrep(path, "$baseUrl/unggah/$path", b.mime, b.name))
}

/** PUT stores the bytes of a prepared slot once; GET serves them back. */
internal fun StubServer.upload(r: RecordedRequest, path: String): MockResponse {
    val up = uploads[path] ?: throw Galat(404, "unggahan_tidak_ada", "Tempat unggahan tidak dikenal.")
    if (r.method == "PUT") {
        if (up.bytes != null && r.getHeader("x-upsert") == "false") throw Galat(409, "sudah_diunggah", "Berkas ini sudah diunggah.")
        up.bytes = r.body.readByteArray()
        return json(OkResponse())
    }
    val bytes = up.bytes ?: throw Galat(404, "belum_diunggah", "Berkas belum diunggah.")
    return MockResponse().setHeader("Content-Type", up.mime).setBody(Buffer().write(bytes))
}
