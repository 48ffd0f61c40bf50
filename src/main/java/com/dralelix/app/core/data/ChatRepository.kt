/*
 * Wraps the ApiService chat endpoints for the client side, running each call through apiCall and
 * tagging role-aware requests with ROLE. sendPhoto needs three steps in order: prepare an upload,
 * PUT the JPEG bytes to the returned URL on the IO dispatcher, then send a message with the
 * attachment. A failed upload throws before any message is sent.
 */
package com.dralelix.app.core.data

import com.dralelix.app.core.model.SendAttachment
import com.dralelix.app.core.model.SendMessage
import com.dralelix.app.core.model.StartChat
import com.dralelix.app.core.model.StatusUpdate
import com.dralelix.app.core.model.UploadRequest
import com.dralelix.app.core.network.ApiException
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.apiCall

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Chat dari sisi pelanggan (peran client). */
class ChatRepository(private val api: ApiService) {

    companion object {
        /**
         * Sent as the role on thread, newMessages, send, clear and prepareUpload requests.
         */
        val ROLE = "client"
    }

    suspend fun conversations() = apiCall { api.conversations() }

    suspend fun start(vendorId: String) = apiCall { api.startChat(StartChat(vendorId)) }

    suspend fun thread(id: String) = apiCall { api.thread(id, ROLE) }

    suspend fun newMessages(id: String, afterId: String) = apiCall { api.newMessages(id, ROLE, afterId) }

    suspend fun send(id: String, body: String) = apiCall { api.send(id, SendMessage(ROLE, body)) }

    suspend fun setStatus(id: String, status: String) = apiCall { api.setStatus(id, StatusUpdate(status)) }

    suspend fun clear(id: String) = apiCall { api.clearChat(id, ROLE) }

    /** Foto + caption: siapkan unggahan, unggah byte foto, lalu kirim pesan foto. */
    suspend fun sendPhoto(id: String, jpeg: ByteArray, caption: String) = apiCall {
        // The name comes from the current time in milliseconds, so two photos sent in the same
        // millisecond share a name.
        val name = "foto-${System.currentTimeMillis()}.jpg"
        // The declared size is the JPEG array's byte count, widened to Long.
        val prep = api.prepareUpload(id, UploadRequest(ROLE, name, "image/jpeg", jpeg.size.toLong()))
        // unggah byte mentah ke URL unggahan; gagal dilempar sebagai ApiException.
        withContext(Dispatchers.IO) {
            val req = Request.Builder()
                .url(prep.uploadUrl)
                .put(jpeg.toRequestBody(prep.mime.toMediaTypeOrNull()))
                .header("x-upsert", "false")
                .build()
            // use closes the response, and any non-2xx code becomes an ApiException carrying that
            // code.
            OkHttpClient().newCall(req).execute().use { r ->
                if (!r.isSuccessful)
                    throw ApiException(r.code, "gagal_unggah",
                        "Foto gagal diunggah (${r.code}). Coba lagi.")
            }
        }
        // Path, name and mime come from the server's prepare reply rather than local values.
        val media = SendAttachment(prep.path, prep.name, prep.mime, jpeg.size.toLong())
        // This send's result is what sendPhoto returns through apiCall.
        api.send(id, SendMessage(ROLE, caption, media))
    }
}
