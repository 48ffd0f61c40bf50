package com.dralelix.app.tmpmallcontent

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.MainActivity
import com.dralelix.app.StubRule
import com.dralelix.app.ui.mall.MallGameActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class MallContentSmokeTmp {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }
    private fun waitText(t: String) = try { compose.waitUntil(20_000) { compose.onAllNodesWithText(t, substring = true).fetchSemanticsNodes().isNotEmpty() } } catch (e: Throwable) { println("== FAIL waiting $t:\n" + texts().joinToString("\n")); throw e }

    @Test fun all() {
        waitText("Mall 3D")
        println("== HOME ==\n" + texts().joinToString("\n"))
        compose.onAllNodesWithText("Mall 3D").onLast().performClick()
        waitText("Masuk world 3D")
        Thread.sleep(3000); compose.waitForIdle()
        println("== MALL0 ==\n" + texts().joinToString("\n"))
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText("Semua"))
        println("== MALL ==\n" + texts().joinToString("\n"))
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText("Masuk world 3D"))
        compose.onAllNodesWithText("Masuk world 3D").onFirst().performClick()
        val started = shadowOf(compose.activity).nextStartedActivity
        println("== started: $started extras=${started?.extras?.keySet()}")
        // game activity
        val sc = ActivityScenario.launch<MallGameActivity>(Intent(ApplicationProvider.getApplicationContext(), MallGameActivity::class.java))
        sc.onActivity { a ->
            val f = MallGameActivity::class.java.getDeclaredField("web"); f.isAccessible = true
            val w = f.get(a) as WebView
            repeat(50) { if (shadowOf(w).lastLoadedUrl == null) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
            println("== loaded: ${shadowOf(w).lastLoadedUrl}")
            val g = MallGameActivity::class.java.getDeclaredField("loaderShown\$delegate"); g.isAccessible = true
            println("== shown before: ${(g.get(a) as androidx.compose.runtime.State<*>).value}")
            val b = shadowOf(w).getJavascriptInterface("Loader")
            b.javaClass.getMethod("loaderShown").invoke(b); ShadowLooper.idleMainLooper()
            println("== shown after: ${(g.get(a) as androidx.compose.runtime.State<*>).value}")
        }
        sc.close()
        val sc2 = ActivityScenario.launch<MallGameActivity>(Intent(ApplicationProvider.getApplicationContext(), MallGameActivity::class.java).putExtra("toko", "tidak-ada"))
        sc2.onActivity { a ->
            repeat(30) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
            val f = MallGameActivity::class.java.getDeclaredField("status\$delegate"); f.isAccessible = true
            println("== status field: ${(f.get(a) as androidx.compose.runtime.State<*>).value}")
        }
        sc2.close()
        // articles
        compose.onAllNodesWithText("Beranda").onFirst().performClick()
        waitText("Artikel")
        compose.onAllNodesWithText("Artikel").onFirst().performClick()
        waitText("Semua")
        compose.waitForIdle()
        println("== ARTICLES ==\n" + texts().joinToString("\n"))
        compose.onAllNodesWithText("Menyusun Anggaran", substring = true).onFirst().performClick()
        Thread.sleep(2000); compose.waitForIdle()
        println("== ARTICLE ==\n" + texts().joinToString("\n"))
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText("Telusuri", substring = true))
        println("== ARTICLE END ==\n" + texts().joinToString("\n"))
        compose.onAllNodesWithText("Telusuri", substring = true).onFirst().performClick()
        Thread.sleep(2000); compose.waitForIdle()
        println("== SEARCH ==\n" + texts().take(30).joinToString("\n"))
        compose.onAllNodesWithText("Beranda").onFirst().performClick()
        waitText("Inspirasi")
        compose.onAllNodesWithText("Inspirasi").onFirst().performClick()
        Thread.sleep(2000); compose.waitForIdle()
        println("== INSPIRASI ==\n" + texts().joinToString("\n"))
    }
}
