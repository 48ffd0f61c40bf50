/*
 * Checks Grazea's rules without any UI: how GrazeaHistoryStore saves, trims and recovers from bad
 * data, what GrazeaViewModel posts for each question, and how richReply and VENDOR_LINK read a
 * reply. The view model runs on Robolectric's main looper, so ask() idles that looper until
 * thinking turns false. It then decodes the request that the MockWebServer recorded. Replies are
 * queued before asking, one per question. The store is read through a new GrazeaHistoryStore to
 * check what a fresh instance would load.
 */
package com.dralelix.app.grazea

import android.content.Context
import android.os.Looper
import androidx.compose.ui.text.font.FontWeight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.data.ContentRepository
import com.dralelix.app.core.data.GrazeaHistoryStore
import com.dralelix.app.core.model.GrazeaMessage
import com.dralelix.app.core.model.GrazeaRequest
import com.dralelix.app.core.network.MemoryTokens
import com.dralelix.app.core.network.Network
import com.dralelix.app.core.network.netJson
import com.dralelix.app.ui.grazea.GrazeaViewModel
import com.dralelix.app.ui.grazea.VENDOR_LINK
import com.dralelix.app.ui.grazea.richReply
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Rules under Grazea: the stored history, what a question sends, bold and vendor links in a reply. */
@RunWith(AndroidJUnit4::class)
class GrazeaRulesTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }

    @After fun stop() = server.shutdown()

    /**
     * Even indices are user messages and odd ones are assistant messages, so a list of them
     * alternates like a real chat.
     */
    private fun m(i: Int) = GrazeaMessage(if (i % 2 == 0) "user" else "assistant", "m$i")

    @Test
    fun historyStore_keepsLast300_corruptOrClearedReadsEmpty() {
        val store = GrazeaHistoryStore(ctx)
        assertEquals(emptyList<GrazeaMessage>(), store.load())
        store.save((0 until 310).map(::m))
        // Saving 310 messages keeps only the newest 300, here m10 to m309.
        assertEquals((10 until 310).map(::m), store.load())
        store.clear()
        assertEquals(emptyList<GrazeaMessage>(), store.load())
        // Writes cut-off JSON under the store's preferences key. Loading it gives an empty list
        // rather than throwing.
        ctx.getSharedPreferences("grazea", Context.MODE_PRIVATE).edit().putString("riwayat", "[{\"role\":").commit()
        assertEquals(emptyList<GrazeaMessage>(), GrazeaHistoryStore(ctx).load())
    }

    @Test
    fun send_postsLastTwelveFromFirstQuestion_ignoresBlank_errorBecomesReply() {
        val vm = GrazeaViewModel(ContentRepository(Network(MemoryTokens(), server.url("/").toString()).api), "Halo", GrazeaHistoryStore(ctx))
        fun ask(q: String): GrazeaRequest {
            vm.send(q)
            val deadline = System.currentTimeMillis() + 10_000
            // Idles the main looper so the view model's work and its reply can run. The deadline
            // stops a hang after 10 seconds.
            while (vm.thinking && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
            assertFalse(vm.thinking)
            return netJson.decodeFromString(GrazeaRequest.serializer(), server.takeRequest().body.readUtf8())
        }
        repeat(7) { server.enqueue(MockResponse().setBody("""{"reply":"r$it"}""")) }

        // The greeting is never sent; the question is trimmed.
        assertEquals(listOf(GrazeaMessage("user", "q0")), ask("  q0 ").messages)
        (1..5).forEach { ask("q$it") }
        vm.send("   ")
        // Six questions and six replies sit after the greeting, and the blank send added nothing.
        assertEquals(12, vm.messages.value.size - 1)
        val sent = ask("q6").messages
        // The last 12 messages before q6's reply run from r0 to q6, so q0 and the greeting are
        // left out.
        assertEquals(vm.messages.value.dropLast(1).takeLast(12), sent)
        assertEquals(GrazeaMessage("user", "q6"), sent.last())
        // Seven questions made seven requests, so the blank one was never posted.
        assertEquals(7, server.requestCount)

        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"galat":{"kode":"x","pesan":"Server sibuk"}}"""))
        ask("q7")
        // A failed reply is shown as an assistant message built from the server's pesan.
        assertEquals(GrazeaMessage("assistant", "Maaf, Grazea belum bisa menjawab: Server sibuk"), vm.messages.value.last())
        assertEquals(vm.messages.value, GrazeaHistoryStore(ctx).load())
    }

    @Test
    fun richReply_boldPairsOnly_vendorLinkSlugs() {
        val r = richReply("a **b** c **d**")
        assertEquals("a b c d", r.text)
        assertEquals(listOf("b", "d"), r.spanStyles.map { r.text.substring(it.start, it.end) })
        assertEquals(setOf(FontWeight.Bold), r.spanStyles.map { it.item.fontWeight }.toSet())
        // Empty, unclosed and cross-line bold stay literal.
        for (literal in listOf("****", "**buka", "**x\ny**")) {
            assertEquals(literal, richReply(literal).text)
            assertEquals(0, richReply(literal).spanStyles.size)
        }

        val text = "**A** /vendor/kopi-a2, lagi /vendor/kopi-a2. /vendor/Bunga /vendor/mc-rio?x=1"
        // Slugs are lowercase letters, digits and hyphens. So /vendor/Bunga yields nothing, and a
        // comma, a full stop or a query string ends a match. Repeated slugs are each found.
        assertEquals(listOf("kopi-a2", "kopi-a2", "mc-rio"), VENDOR_LINK.findAll(text).map { it.groupValues[1] }.toList())
    }
}
