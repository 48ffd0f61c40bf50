/*
 * JVM tests of the rules under the articles, with no UI. Markdown.parse turns a CRLF text into
 * blocks, and Markdown.spans turns one line into styled and linked spans. ArticlesViewModel must
 * keep the latest selected topic's list when an older request answers late. In that test a
 * MockWebServer serves one article per topic and holds one topic back with a latch.
 */
package com.dralelix.app.content

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.data.ContentRepository
import com.dralelix.app.core.network.MemoryTokens
import com.dralelix.app.core.network.Network
import com.dralelix.app.core.util.Markdown
import com.dralelix.app.core.util.Markdown.Span
import com.dralelix.app.core.util.MdBlock
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.content.ArticlesViewModel
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Rules under the articles: Markdown.parse and spans (shortDate is in vendor/FormatTest), and the articles
 * of the topic picked last.
 */
@RunWith(AndroidJUnit4::class)
class ContentRulesTest {

    @Test
    fun parse_blockKinds_crlf_blankLinesFlush_listKindSwitches() {
        // The lines are joined with CRLF, so splitting must cope with carriage returns; the
        // leading and trailing spaces on the paragraph lines check trimming.
        val src = listOf(
            "# Judul", "", "Baris satu  ", "  baris dua", " *** ",
            "- satu", "* dua", "+ tiga", "1. empat", "2) lima",
            "> kutip a", "> kutip b", "###### kecil", "####### bukan judul",
            "- item", "teks setelah daftar", "___", "- a", "", "- b", "akhir",
        ).joinToString("\r\n")
        // Two text lines make one paragraph joined by a single space. Dashes, stars and pluses
        // share one unordered list, while numbers start an ordered list that accepts both 1. and
        // 2) markers. Each quote line becomes its own block. Six hashes make the deepest heading,
        // and seven are plain text. A blank line splits two lists.
        assertEquals(
            listOf(
                MdBlock.Heading(1, "Judul"),
                MdBlock.Paragraph("Baris satu baris dua"),
                MdBlock.Rule,
                MdBlock.Bullets(listOf("satu", "dua", "tiga"), ordered = false),
                MdBlock.Bullets(listOf("empat", "lima"), ordered = true),
                MdBlock.Quote("kutip a"),
                MdBlock.Quote("kutip b"),
                MdBlock.Heading(6, "kecil"),
                MdBlock.Paragraph("####### bukan judul"),
                MdBlock.Bullets(listOf("item"), ordered = false),
                MdBlock.Paragraph("teks setelah daftar"),
                MdBlock.Rule,
                MdBlock.Bullets(listOf("a"), ordered = false),
                MdBlock.Bullets(listOf("b"), ordered = false),
                MdBlock.Paragraph("akhir"),
            ),
            Markdown.parse(src),
        )
    }

    @Test
    fun spans_boldFirst_links_italicOnlyAtWordBoundaries() {
        // Plain text around a bold run becomes unstyled spans, with its spaces kept.
        assertEquals(listOf(Span("a "), Span("b", bold = true), Span(" c")), Markdown.spans("a **b** c"))
        // Bold wins and its inside is not scanned again.
        assertEquals(listOf(Span("x *y* z", bold = true)), Markdown.spans("**x *y* z**"))
        assertEquals(
            listOf(Span("baca "), Span("privasi", url = "https://x.id/p"), Span(" dulu")),
            Markdown.spans("baca [privasi](https://x.id/p) dulu"),
        )
        // A space inside the parentheses means no link, so the whole input stays one plain span.
        assertEquals(listOf(Span("[a](b c)")), Markdown.spans("[a](b c)"))
        assertEquals(listOf(Span("miring", italic = true), Span(" dan "), Span("ini", italic = true)), Markdown.spans("*miring* dan _ini_"))
        // Underscores inside a word and stars between digits are not italic markers.
        assertEquals(listOf(Span("pakai snake_case_name dan 2*3*4")), Markdown.spans("pakai snake_case_name dan 2*3*4"))
    }

    @Test
    fun articlesOfAnEarlierTopicFinishingLastDoNotReplaceTheCurrentTopics() {
        Dispatchers.setMain(Dispatchers.Unconfined)
        // One article a topic, its slug the topic asked; "gaun" waits until the test lets it go.
        val slow = CountDownLatch(1)
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // A request without a topik parameter is the initial unfiltered load, and its
                    // slug comes back as semua.
                    val topic = request.requestUrl!!.queryParameter("topik") ?: "semua"
                    // A gaun request blocks the server thread until countDown.
                    if (topic == "gaun") slow.await()
                    return MockResponse().setBody("""{"items":[{"slug":"$topic","title":"$topic"}]}""")
                }
            }
            start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        }
        try {
            val vm = ArticlesViewModel(ContentRepository(Network(MemoryTokens(), server.url("/").toString()).api))
            val shown = { (vm.state.value as? Load.Ready)?.value?.items?.map { it.slug } }
            val end = System.currentTimeMillis() + 10_000
            // The view model loads without a topic when it is created; this waits for that list
            // before selecting.
            while (shown() == null && System.currentTimeMillis() < end) Thread.sleep(5)
            vm.select("gaun")
            vm.select("katering")
            // Both waits share one ten-second deadline; katering answers while gaun is still held.
            while (shown() != listOf("katering") && System.currentTimeMillis() < end) Thread.sleep(5)
            slow.countDown()
            // This gives the released gaun answer time to arrive and be ignored.
            Thread.sleep(500)
            assertEquals(listOf("katering"), shown())
        } finally {
            Dispatchers.resetMain()
            server.shutdown()
        }
    }
}
