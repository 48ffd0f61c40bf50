/*
 * UI tests of the article list and of an article page, starting from the home screen and reaching
 * items by scrolling the first scrollable container to a node. One test filters the list by a
 * topic chip and back again. The other checks how an article's markdown is drawn, that credit and
 * inline links hand their URLs to the stub's opener, and that the related-topic link opens search.
 */
package com.dralelix.app.content

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Articles by topic (tap → the article) and the article detail (markdown, photo credit, links, related category → Cari). */
@RunWith(AndroidJUnit4::class)
class ArticlesTest : AppTest() {
    /**
     * The first node that can scroll to a child; performScrollToNode fails if none of its children
     * match.
     */
    private fun list() = compose.onAllNodes(hasScrollToNodeAction()).onFirst()

    /**
     * This is a substring match, so any text that contains the name counts; it fails after 15
     * seconds if such a text is still shown.
     */
    private fun gone(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

    @Test
    fun articlesByTopicOpenTheArticle() {
        waitFor("10 vendor siap")
        list().performScrollToNode(hasText("Artikel"))
        compose.onNodeWithText("Artikel").performClick()
        waitFor("2 Apr 2025 · Maria Lumowa")
        // Scrolling to a second byline checks that its article is in the unfiltered list.
        list().performScrollToNode(hasText("14 Feb 2025 · Tim Dralelix"))

        list().performScrollToNode(hasText("Persiapan"))
        compose.onNodeWithText("Persiapan").performClick()
        // After the topic chip is tapped, the first byline must disappear, while the dated byline
        // of the topic's own article stays.
        gone("Maria Lumowa")
        compose.onNodeWithText("Dekorasi Lamaran Sederhana yang Tetap Berkesan").assertDoesNotExist()
        compose.onNodeWithText("10 Mar 2025 · Tim Dralelix").assertExists()

        // Semua brings back the unfiltered list before an article is opened.
        compose.onNodeWithText("Semua").performClick()
        waitFor("Maria Lumowa")
        compose.onNodeWithText("5 Hal Sebelum Memilih Fotografer Pernikahan").performClick()
        waitFor("Mulai dari portofolio")
    }

    @Test
    fun articleRendersMarkdownAndOpensCreditLinksAndRelatedSearch() {
        waitFor("10 vendor siap")
        list().performScrollToNode(hasText("5 Hal Sebelum Memilih Fotografer Pernikahan"))
        compose.onNodeWithText("5 Hal Sebelum Memilih Fotografer Pernikahan").performClick()
        waitFor("Mulai dari portofolio")
        compose.onNodeWithText("Persiapan").assertExists()
        compose.onNodeWithText("10 Mar 2025 · Tim Dralelix").assertExists()

        compose.onNodeWithText("Foto: Lensa Kawanua").performClick()
        assertEquals("${stub.server.baseUrl}/gambar/artikel-foto.png", stub.openedUrl())

        list().performScrollToNode(hasText("satu acara utuh", substring = true))
        // The bold check goes through the node's AnnotatedString, so the span's range must cover
        // exactly these words.
        val bold = styled("satu acara utuh")
        assertTrue(bold.spanStyles.any { bold.text.substring(it.start, it.end) == "satu acara utuh" && it.item.fontWeight == FontWeight.Bold })
        list().performScrollToNode(hasText("Yang perlu ditanyakan"))
        list().performScrollToNode(hasText("Berapa jam durasi kerjanya?"))
        // List markers are separate text nodes: 1. for the ordered list and • for bullets.
        compose.onNodeWithText("1.").assertExists()
        list().performScrollToNode(hasText("Minta kontrak tertulis."))
        compose.onAllNodesWithText("•").onFirst().assertExists()
        list().performScrollToNode(hasText("Fotografer yang baik juga membantu mengatur jadwal acara."))

        list().performScrollToNode(hasText("kebijakan privasi", substring = true))
        val link = styled("kebijakan privasi")
        // The same paragraph carries an italic span beside the link, and neither markdown
        // asterisks nor link syntax are left in its text.
        assertTrue(link.spanStyles.any { link.text.substring(it.start, it.end) == "Bandingkan" && it.item.fontStyle == FontStyle.Italic })
        assertTrue(link.text, "*" !in link.text && "](" !in link.text)
        // Tapping the paragraph's node opens the link's target, which resolves to the server's
        // privasi path.
        compose.onNodeWithText("kebijakan privasi", substring = true).performClick()
        assertEquals("${stub.server.baseUrl}/privasi", stub.openedUrl())

        list().performScrollToNode(hasText("Telusuri topik ini", substring = true))
        compose.onNodeWithText("Telusuri topik ini", substring = true).performClick()
        waitFor("2 vendor · masuk untuk melihat harga")
    }

    /**
     * Returns the first AnnotatedString of the node's Text property; the substring match needs
     * this node to be the only one that contains the text.
     */
    private fun styled(text: String) = compose.onNodeWithText(text, substring = true).fetchSemanticsNode()
        .config[SemanticsProperties.Text].first()
}
