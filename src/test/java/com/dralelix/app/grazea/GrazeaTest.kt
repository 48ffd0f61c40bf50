/*
 * Drives the whole app through Compose UI tests built on AppTest, whose stub server answers the
 * app and Grazea. Each test reaches Grazea one way: the home shortcut, a tambatanklien deep link,
 * or the unread banner after signing in. It checks what the screen shows, then calls restarted().
 * That builds a fresh AppContainer and GrazeaViewModel over the same app data, which proves what a
 * new process would restore from history. Holding the stub server's lock keeps a reply pending, so
 * the in-between thinking state can be seen.
 */
package com.dralelix.app.grazea

import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.font.FontWeight
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import com.dralelix.app.core.AppContainer
import com.dralelix.app.core.model.GrazeaMessage
import com.dralelix.app.ui.grazea.GRAZEA_CLIENT
import com.dralelix.app.ui.grazea.GrazeaViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Asking Grazea, "Mulai baru", and the unread banner on Beranda that leads to the inbox. */
@RunWith(AndroidJUnit4::class)
class GrazeaTest : AppTest() {
    /** The history a new process would restore: a new container and view model over the same app data. */
    private fun restarted() = AppContainer(stub.app).let { GrazeaViewModel(it.content, GRAZEA_CLIENT.greeting, it.grazeaHistory) }.messages.value

    @Test
    fun asksFromShortcut_boldReplyVendorButtonsCopy_keptAfterRestart() {
        waitFor("10 vendor siap")
        // Scrolls the first vertically scrollable node until the Grazea shortcut is composed,
        // since the shortcut may sit off screen.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onFirst()
            .performScrollToNode(hasText("Grazea"))
        compose.onAllNodesWithText("Grazea").onFirst().performClick()
        waitFor("Mau cari vendor apa")
        // An empty chat shows each suggested question.
        GRAZEA_CLIENT.suggestions.forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNode(hasSetTextAction()).performTextInput("fotografer Tomohon")
        // The stand-in answers under its own lock: holding it keeps the reply pending while the
        // question and the "thinking" row are checked.
        synchronized(stub.server) {
            compose.onNodeWithContentDescription("Kirim").performClick()
            waitFor("sedang menyiapkan jawaban")
            assertTrue(has("fotografer Tomohon"))
        }
        // Buka vendor appears only once the reply has arrived, and by then the thinking row is
        // gone.
        waitFor("Buka vendor")
        assertFalse(has("sedang menyiapkan jawaban"))

        // The unmerged tree gives the reply's own Text node, whose AnnotatedString carries the
        // bold spans.
        val reply = compose.onAllNodesWithText("ini vendor yang cocok", substring = true, useUnmergedTree = true)
            .fetchSemanticsNodes().single().config[SemanticsProperties.Text].single()
        val bold = reply.spanStyles.filter { it.item.fontWeight == FontWeight.Bold }.map { reply.text.substring(it.start, it.end) }
        // The bold came from ** markup, which is removed from the shown text.
        assertTrue(bold.isNotEmpty() && "**" !in reply.text)
        val slugs = Regex("/vendor/([a-z0-9-]+)").findAll(reply.text).map { it.groupValues[1] }.distinct().toList()
        // There is one Buka vendor button per distinct /vendor/ slug in the reply.
        assertEquals(slugs.size, compose.onAllNodesWithText("Buka vendor").fetchSemanticsNodes().size)

        // The reply's copy button: the lowest one (lazy items are not kept in screen order).
        val copyButtons = compose.onAllNodesWithContentDescription("Salin")
        copyButtons[copyButtons.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.top }.index].performClick()
        // The clipboard holds the reply as stored, with its ** markers, not as rendered.
        val copied = compose.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied.startsWith("Untuk \"fotografer Tomohon\"") && "**${bold[0]}**" in copied)

        val kept = restarted()
        // History keeps the greeting, the question and the raw reply, in that order.
        assertEquals(listOf(GrazeaMessage("assistant", GRAZEA_CLIENT.greeting), GrazeaMessage("user", "fotografer Tomohon"),
            GrazeaMessage("assistant", copied)), kept)

        compose.onAllNodesWithText("Buka vendor").onFirst().performClick()
        waitFor("Masuk untuk chat") // the vendor page's action row
        // The vendor page opened from the first button shows the first bold phrase.
        assertTrue(has(bold[0]))
    }

    @Test
    fun mulaiBaruLeavesOnlyTheGreeting_alsoAfterRestart() {
        waitFor("10 vendor siap")
        stub.deliver(compose.activity, "tambatanklien://grazea")
        waitFor("Mau cari vendor apa")
        compose.onNode(hasSetTextAction()).performTextInput("catering Manado")
        // The keyboard's send action submits the question just as the Kirim button does.
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor("Buka vendor")
        // The greeting, the question and the reply are already saved.
        assertEquals(3, restarted().size)

        compose.onNodeWithContentDescription("Mulai baru").performClick()
        // Mulai baru asks for confirmation, and Hapus wipes the chat.
        compose.onNodeWithText("Hapus").performClick()
        compose.waitUntil(5_000) { !has("Buka vendor") }
        assertFalse(has("catering Manado"))
        // With only the greeting left, the suggestions come back.
        compose.onNodeWithText(GRAZEA_CLIENT.suggestions[0]).assertExists()
        assertEquals(listOf(GrazeaMessage("assistant", GRAZEA_CLIENT.greeting)), restarted())
    }

    @Test
    fun signedInBerandaShowsUnreadBanner_tapOpensGrazeaWithTheInbox_bannerGone() {
        waitFor("10 vendor siap")
        // A guest sees no unread banner.
        assertFalse(has("pesan baru"))
        stub.signIn(compose.activity)
        // After sign-in, Beranda shows how many unread messages Grazea has sent.
        waitFor("Grazea mengirim 2 pesan baru")
        compose.onNodeWithText("Grazea mengirim 2 pesan baru").performClick()
        waitFor("Mau cari vendor apa")
        val inbox = listOf("Ada fotografer baru di Tomohon yang cocok untuk lamaranmu.", "Isi budgeting supaya saran vendor lebih tepat.")
        inbox.forEach { waitFor(it) }
        // The inbox messages are added after the greeting as assistant messages, and they are
        // saved.
        assertEquals(inbox.map { GrazeaMessage("assistant", it) }, restarted().drop(1))

        // Sends Back through the activity's dispatcher on the UI thread, returning to Beranda.
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("10 vendor siap")
        // Beranda asks for the count again; the banner does not come back.
        assertFalse(runCatching { compose.waitUntil(3_000) { has("pesan baru") } }.isSuccess)
    }
}
