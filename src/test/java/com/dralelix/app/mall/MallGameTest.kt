/*
 * Checks how the app enters the 3D mall. Each way in (the home shortcut, a tenant icon, the vendor
 * page's game icon, MallGameActivity.open) starts MallGameActivity with an optional toko extra.
 * started() reads that intent from Robolectric's shadow. enter() launches it and idles the main
 * looper until the WebView has loaded a URL. page() then fetches that URL from the stub to see
 * which store the ticket names. The overlay and its progress, the LoaderBridge that hides it, and
 * the Tutup and Reload buttons for a refused ticket are checked through Compose semantics.
 */
package com.dralelix.app.mall

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import com.dralelix.app.ui.mall.LoaderBridge
import com.dralelix.app.ui.mall.MallGameActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Entering the 3D mall (ticket, WebView, loading overlay, Tutup/Reload), also for one store. */
@RunWith(AndroidJUnit4::class)
class MallGameTest : AppTest() {
    /** The intent the last tap started: MallGameActivity, with the store it was asked for. */
    private fun started(toko: String?): Intent = shadowOf(stub.app).nextStartedActivity!!.also {
        // Fails unless the last started activity is MallGameActivity with the expected toko, where
        // null means the lobby.
        assertEquals(MallGameActivity::class.java.name, it.component!!.className)
        assertEquals(toko, it.getStringExtra("toko"))
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null.
     */
    private fun webOf(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webOf(g.getChildAt(it)) } }

    /** Starts the intent as the system does and waits for the page its WebView loads. */
    private fun enter(intent: Intent, check: (WebView, String) -> Unit) =
        ActivityScenario.launch<MallGameActivity>(intent).use { scenario ->
            lateinit var web: WebView
            // The WebView lives in the activity's views, not in Compose, so it is found from the
            // decor view.
            scenario.onActivity { web = webOf(it.window.decorView)!! }
            // The ticket's answer resumes on the main looper, which nothing else may be running now.
            compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(web).lastLoadedUrl != null }
            // Hands the test the WebView and the URL it loaded.
            check(web, shadowOf(web).lastLoadedUrl)
        }

    /** The stand-in's game page for that URL: it answers only a ticket it issued, naming the store. */
    private fun page(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
        assertEquals(200, it.code)
        // The body is read inside use, so the response is closed afterwards.
        it.body!!.string()
    }

    @Test
    fun shortcutEntersWithTicket_overlayUntilLoaderShown_refusedTicketShowsTutupReload() {
        waitFor("10 vendor siap")
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onFirst()
            .performScrollToNode(hasText("Inspirasi"))
        // The home shortcut has the same label as the bottom tab, and excluding the Tab role picks
        // the shortcut.
        compose.onNode(hasText("Mall 3D") and !SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        enter(started(null)) { web, url ->
            assertTrue(url.startsWith("${stub.server.baseUrl}/mall3d?tiket="))
            // Without a toko, the ticket leads to the lobby.
            assertTrue("Lobi utama" in page(url))
            assertTrue(has("Menghubungkan ke mall"))
            // The page calls the bridge on a WebView thread.
            val bridge = shadowOf(web).getJavascriptInterface("Loader") as LoaderBridge
            // join waits for the call to finish before the overlay is checked.
            Thread { bridge.loaderShown() }.apply { start(); join() }
            compose.waitUntil(5_000) { !has("Menghubungkan ke mall") }
        }

        // A slug the stub does not know, so its ticket is refused.
        MallGameActivity.open(compose.activity, "tidak-ada")
        ActivityScenario.launch<MallGameActivity>(started("tidak-ada")).use { scenario ->
            waitFor("Toko ini tidak ada di Mall 3D.")
            // Reload asks for a ticket again: the overlay shows progress until the stand-in answers.
            synchronized(stub.server) {
                compose.onNodeWithText("Reload").performClick()
                waitFor("Menghubungkan ke mall")
            }
            waitFor("Toko ini tidak ada di Mall 3D.")
            compose.onNodeWithText("Tutup").performClick()
            // Tutup finishes the activity.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun tenantIconAndVendorGameIconEnterThatStore() {
        waitFor("10 vendor siap")
        compose.onNode(hasText("Mall 3D") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        waitFor("Masuk world 3D")
        // Index 5 is the first tenant row.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(5)
        compose.waitUntil(15_000) { has("Lensa Kawanua") }
        compose.onNodeWithContentDescription("Kunjungi toko Lensa Kawanua di Mall 3D").performClick()
        // Only the intent is checked here, and that launch is not entered.
        started("lensa-kawanua")

        // A deep link opens the vendor page directly.
        stub.deliver(compose.activity, "tambatanklien://vendor/pesona-mua")
        waitFor("Masuk untuk chat")
        compose.onNodeWithContentDescription("Mall Minigame").performClick()
        enter(started("pesona-mua")) { _, url -> assertTrue("Pesona MUA" in page(url)) }
    }

    @Test
    fun overlayProgress_labelTruncatesBarDoesNot_bothWithin1To15Percent() {
        MallGameActivity.open(compose.activity)
        enter(started(null)) { web, _ ->
            for ((p, label, bar) in listOf(Triple(0, "1%", 0.01f), Triple(40, "6%", 0.06f), Triple(45, "6%", 0.0675f), Triple(150, "15%", 0.15f))) {
                // Calls the WebChromeClient that the activity set, as the WebView would while
                // loading.
                compose.runOnUiThread { shadowOf(web).webChromeClient.onProgressChanged(web, p) }
                compose.waitForIdle()
                compose.onNodeWithText(label).assertExists()
                // The overlay's progress bar is the node with range info that sits next to the
                // Menghubungkan ke mall label.
                val info = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo) and
                    hasAnySibling(hasText("Menghubungkan ke mall", substring = true))).fetchSemanticsNode()
                assertEquals(bar, info.config[SemanticsProperties.ProgressBarRangeInfo].current, 1e-4f)
            }
        }
    }
}
