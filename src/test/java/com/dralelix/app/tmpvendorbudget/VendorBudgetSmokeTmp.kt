package com.dralelix.app.tmpvendorbudget

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.MainActivity
import com.dralelix.app.StubRule
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class VendorBudgetSmokeTmp {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }
    private fun waitText(t: String) = try { compose.waitUntil(20_000) { compose.onAllNodesWithText(t, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() } } catch (e: Throwable) { println("== TIMEOUT $t ==\n" + texts().joinToString("\n")); throw e }
    private fun click(t: String) = compose.onAllNodes(androidx.compose.ui.test.hasText(t) and androidx.compose.ui.test.hasClickAction()).onFirst().performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.OnClick)

    @Test fun all() {
        waitText("Beranda")
        val c = stub.app.container
        compose.runOnUiThread { c.links.tryEmit("vendor/lensa-kawanua") }
        waitText("Lensa Kawanua")
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Dokumentasi Akad"))
        println("== VENDOR GUEST ==\n" + texts().joinToString("\n"))
        c.auth.startLogin(stub.app)
        val url = shadowOf(stub.app).nextStartedActivity.dataString!!
        val loc = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(url).build()).execute().use { it.header("Location")!! }
        runBlocking { c.auth.handleRedirect(Uri.parse(loc)) }
        waitText("Rp 4.500.000")
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Bandingkan"))
        compose.onAllNodesWithText("Bandingkan").onFirst().performClick()
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Wedding Full Day"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Bandingkan"))
        compose.onAllNodesWithText("Bandingkan").onFirst().performClick()
        compose.waitForIdle()
        println("== VENDOR AUTHED ==\n" + texts().joinToString("\n"))
        compose.onAllNodesWithText("Budget").onFirst().performClick()
        waitText("Lihat")
        println("== AFTER BUDGET ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Portfolio"))
        click("Portfolio")
        compose.waitForIdle()
        println("== PORTFOLIO ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Muat lebih banyak"))
        click("Muat lebih banyak")
        compose.waitForIdle(); Thread.sleep(1000); compose.waitForIdle()
        println("== IG MORE ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Ulasan (3)"))
        click("Ulasan (3)")
        waitText("Yosua")
        compose.onAllNodesWithContentDescription("Bandingkan").onFirst().performClick()
        waitText("Perbandingan")
        compose.waitUntil(20_000) { texts().any { it.contains("Durasi") } }
        println("== COMPARE ==\n" + texts().joinToString("\n"))
        compose.runOnUiThread { c.links.tryEmit("budgeting") }
        waitText("Hanya terlihat oleh Anda")
        println("== BUDGET ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Simpan"))
        compose.mainClock.autoAdvance = false
        click("Simpan")
        compose.mainClock.advanceTimeBy(500)
        println("== ERR NOW ==\n" + texts().joinToString("\n"))
        compose.mainClock.autoAdvance = true
        println("== BUDGET ERR ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("150000000")
        compose.onAllNodes(hasSetTextAction())[2].performTextInput("300")
        println("== BUDGET TYPED ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Simpan"))
        click("Simpan")
        waitText("Total Rp")
        Thread.sleep(500); compose.waitForIdle()
        println("== BUDGET SAVED ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Tambah pengeluaran"))
        click("Tambah pengeluaran")
        waitText("Pilih kategori")
        click("Pilih kategori")
        compose.waitForIdle()
        println("== ITEM MENU ==\n" + texts().joinToString("\n"))
        click("Dekorasi")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Bunga meja")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("2500000")
        compose.onAllNodes(hasSetTextAction())[2].performTextInput("500000")
        click("Simpan")
        waitText("Bunga meja")
        Thread.sleep(500); compose.waitForIdle()
        println("== ITEM SAVED ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Asisten budget"))
        click("Asisten budget")
        waitText("Susun rencana")
        click("Susun rencana")
        waitText("Total terpilih")
        println("== ADVICE ==\n" + texts().joinToString("\n"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Terapkan", substring = true))
        compose.onAllNodes(hasText("Terapkan", substring = true) and androidx.compose.ui.test.hasClickAction()).onFirst().performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.OnClick)
        waitText("Hanya terlihat")
        Thread.sleep(1000); compose.waitForIdle()
        println("== APPLIED ==\n" + texts().joinToString("\n"))
    }
}
