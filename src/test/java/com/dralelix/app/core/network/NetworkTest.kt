/*
 * Checks the HTTP layer against a loopback MockWebServer: Network builds the api over the server's
 * URL and a TokenStore, and apiCall turns each call into ApiResult.Ok or ApiResult.Err.
 * MemoryTokens keeps the session in a MutableStateFlow, so a test can seed it and then read back
 * what a refresh saved or cleared. Each test queues responses in the order the client will ask for
 * them. It then reads the recorded requests in that same order and counts them, which proves that
 * no extra refresh or retry happened.
 */
package com.dralelix.app.core.network

import com.dralelix.app.core.auth.TokenStore
import com.dralelix.app.core.model.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A session held in memory, for tests. */
class MemoryTokens(start: Session? = null) : TokenStore {
    /**
     * Saving and clearing just replace the flow's value, so the session a refresh saves, or its
     * removal, can be seen at once.
     */
    override val session = MutableStateFlow(start)
    override suspend fun save(value: Session) { session.value = value }
    override suspend fun clear() { session.value = null }
}

class NetworkTest {
    /**
     * Port 0 lets the system pick a free port, and server.url("/") then gives the base URL the
     * client is built on.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }
    private val old = Session("a1", "r1", 0)

    @After fun stop() = server.shutdown()

    private fun api(tokens: TokenStore) = Network(tokens, server.url("/").toString()).api
    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)
    private val me = json(200, """{"id":"u1","name":"Budi"}""")
    /**
     * A 401 whose error body has kode token_basi. When a session exists, this reply sends the
     * client into its refresh path.
     */
    private val stale = json(401, """{"galat":{"kode":"token_basi","pesan":"Sesi berakhir"}}""")

    @Test fun bearerOnlyWithSession_noRetryWithoutToken() = runBlocking {
        server.enqueue(stale)
        // With no session there is nothing to refresh, so the single 401 comes back as an error
        // that needs login.
        val r = apiCall { api(MemoryTokens()).me() } as ApiResult.Err
        assertTrue(r.error.needsLogin)
        assertNull(server.takeRequest().getHeader("Authorization"))
        assertEquals(1, server.requestCount)

        server.enqueue(me)
        assertTrue(apiCall { api(MemoryTokens(old)).me() } is ApiResult.Ok)
        assertEquals("Bearer a1", server.takeRequest().getHeader("Authorization"))
    }

    @Test fun refreshOn401_savesAndRetriesOnce() = runBlocking {
        val tokens = MemoryTokens(old)
        server.enqueue(stale)
        server.enqueue(json(200, """{"accessToken":"a2","refreshToken":"r2","expiresAt":0}"""))
        server.enqueue(me)
        assertTrue(apiCall { api(tokens).me() } is ApiResult.Ok)
        // Requests are read in arrival order: the rejected me call, then the refresh, then the
        // retried me call.
        server.takeRequest()
        val refresh = server.takeRequest()
        assertEquals("/api/m/v1/auth/segarkan", refresh.path)
        // The refresh posts the stored refresh token r1, not the access token.
        assertEquals("""{"refreshToken":"r1"}""", refresh.body.readUtf8())
        assertEquals("Bearer a2", server.takeRequest().getHeader("Authorization"))
        assertEquals("a2", tokens.current()?.accessToken)

        // A second 401 on the retried request gives up: no second refresh.
        server.enqueue(stale)
        server.enqueue(json(200, """{"accessToken":"a3","refreshToken":"r3","expiresAt":0}"""))
        server.enqueue(stale)
        assertTrue((apiCall { api(tokens).me() } as ApiResult.Err).error.needsLogin)
        // Each call makes three requests. The first call sends stale, refresh and me. The second
        // sends stale, refresh and stale again. That makes 6 in all.
        assertEquals(6, server.requestCount)
    }

    @Test fun failedRefresh_clearsSession() = runBlocking {
        val tokens = MemoryTokens(old)
        server.enqueue(stale)
        server.enqueue(stale)
        assertTrue((apiCall { api(tokens).me() } as ApiResult.Err).error.needsLogin)
        assertNull(tokens.current())
        // Only the first request and the failed refresh reach the server, and no retry follows.
        assertEquals(2, server.requestCount)
    }

    @Test fun apiCall_mapsErrors() = runBlocking {
        val api = api(MemoryTokens())
        server.enqueue(json(422, """{"galat":{"kode":"isian","pesan":"Nomor wajib diisi","fields":{"phone":"wajib"}}}"""))
        val e = (apiCall { api.me() } as ApiResult.Err).error
        assertEquals(listOf(422, "isian", "Nomor wajib diisi"), listOf(e.status, e.code, e.message))
        assertEquals(mapOf("phone" to "wajib"), e.fields)
        assertTrue(!e.needsLogin)

        server.enqueue(json(500, "<html>"))
        val garbled = (apiCall { api.me() } as ApiResult.Err).error
        // A body that is not the error JSON still gives an error, with a code built from the
        // status: 500 becomes http_500.
        assertEquals(500 to "http_500", garbled.status to garbled.code)
        assertTrue(garbled.message.isNotBlank())

        val own = ApiException(409, "gagal_unggah", "Foto gagal diunggah")
        // An ApiException thrown inside the block is returned as it is, not mapped again.
        assertEquals(ApiResult.Err(own), apiCall { throw own })

        server.shutdown()
        // With the server shut down the call cannot connect, which maps to status 0 and code
        // jaringan.
        val offline = (apiCall { api.me() } as ApiResult.Err).error
        assertEquals(0 to "jaringan", offline.status to offline.code)
    }
}
