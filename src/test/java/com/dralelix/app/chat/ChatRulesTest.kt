/*
 * Unit tests for ThreadViewModel and ChatListViewModel against a MockWebServer, with a signed-out
 * TokenStore and Unconfined as the Main dispatcher. Replies are enqueued in request order. The
 * tests check the view model state and also the requests the server recorded, so the number and
 * paths of requests are part of what is checked.
 */
package com.dralelix.app.chat

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.auth.TokenStore
import com.dralelix.app.core.data.ChatRepository
import com.dralelix.app.core.model.Session
import com.dralelix.app.core.network.Network
import com.dralelix.app.ui.chat.ChatListViewModel
import com.dralelix.app.ui.chat.ThreadViewModel
import com.dralelix.app.ui.components.Load
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Rules of ThreadViewModel (poll, failed send, failed upload) and ChatListViewModel (role, errors). */
@RunWith(AndroidJUnit4::class)
class ChatRulesTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val signedOut = object : TokenStore {
        override val session = MutableStateFlow<Session?>(null)
        override suspend fun save(value: Session) {}
        override suspend fun clear() {}
    }
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and repository.
     */
    private val repo = ChatRepository(Network(signedOut, server.url("/").toString()).api)

    @Before fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After fun stop() {
        Dispatchers.resetMain()
        server.shutdown()
    }

    private fun reply(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))
    /**
     * A vendor message with the given id; its body follows the id, and its time is fixed.
     */
    private fun msg(id: String) = """{"id":"$id","senderRole":"vendor","body":"isi $id","createdAt":"2025-05-02T02:10:00Z"}"""
    /**
     * A conversation row whose as field carries the role the list filters on.
     */
    private fun row(id: String, role: String) = """{"id":"$id","vendorName":"V $id","as":"$role"}"""
    private val galat = """{"galat":{"kode":"x","pesan":"Server sibuk"}}"""

    @Test
    fun poll_appendsOnlyNewIds_failureChangesNothing() = runBlocking {
        val vm = ThreadViewModel(repo, "c1")
        reply(200, """{"conversation":{"id":"c1"},"messages":[${msg("m1")},${msg("m2")}]}""")
        vm.load().join()
        reply(200, """{"messages":[${msg("m2")},${msg("m3")}]}""")
        // m2 is already shown, so the poll appends only m3.
        vm.poll()
        reply(500, galat)
        // A failed poll leaves the messages as they were.
        vm.poll()
        assertEquals(listOf("m1", "m2", "m3"), vm.messages.value.map { it.id })
        server.takeRequest()
        // The first request is the load. The poll then asks only for messages after the last known
        // id, m2.
        assertEquals("/api/m/v1/chat/c1?peran=client&setelah=m2", server.takeRequest().path)
    }

    @Test
    fun failedSendKeepsDraft_failedUploadSendsNoMessage() = runBlocking {
        val vm = ThreadViewModel(repo, "c1")
        var draft = "Halo"
        reply(500, galat)
        // On failure the callback that clears the draft does not run, so the typed text stays.
        vm.send(draft) { draft = "" }.join()
        assertEquals("Halo" to "Server sibuk", draft to vm.notice)
        assertFalse(vm.sending)

        var sent = false
        // The first reply gives the upload target, and the second fails the upload itself.
        reply(200, """{"path":"chat/c1/f1","uploadUrl":"${server.url("/unggah/f1")}","mime":"image/jpeg","name":"foto.jpg"}""")
        reply(500, "")
        vm.sendPhoto(byteArrayOf(1, 2, 3), "") { sent = true }.join()
        // The notice includes the upload's status code, 500.
        assertEquals("Foto gagal diunggah (500). Coba lagi.", vm.notice)
        assertFalse(sent)
        assertTrue(vm.messages.value.isEmpty())
        // There are three requests: the failed send, the upload request and the upload. No message
        // is posted after the failed upload.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun list_onlyClientRows_errorKeepsShownListUnlessItNeedsLogin() = runBlocking {
        val vm = ChatListViewModel(repo)
        reply(500, galat)
        vm.load().join()
        assertTrue(vm.state.value is Load.Failed)

        reply(200, """{"items":[${row("c1", "client")},${row("c2", "vendor")}]}""")
        vm.load().join()
        val shown = vm.state.value
        // Only rows whose role is client are kept, so c2, in the vendor role, is dropped.
        assertEquals(listOf("c1"), ((shown as Load.Ready).value.map { it.id }))

        reply(500, galat)
        vm.load(pull = true).join()
        // A failed pull keeps the shown list and clears refreshing.
        assertEquals(shown, vm.state.value)
        assertFalse(vm.refreshing)

        reply(401, """{"galat":{"kode":"sesi","pesan":"Silakan masuk"}}""")
        vm.load().join()
        // A 401 replaces the list with a failure marked as needing login.
        assertTrue((vm.state.value as Load.Failed).error.needsLogin)
    }
}
