package com.dralelix.app.vendor

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The vendor page (locked then unlocked pricelist, portfolio, Instagram paging, photo viewer, links outside, reviews). */
@RunWith(AndroidJUnit4::class)
class VendorPageTest : AppTest() {
    private fun page() = compose.onAllNodes(hasScrollToNodeAction()).onFirst()

    // A scrolled-to item sits under the sticky tab row, so it is clicked through its click action.
    private fun tap(node: SemanticsMatcher) {
        page().performScrollToNode(node)
        compose.onNode(node).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun tap(text: String) = tap(hasText(text))

    @Test
    fun vendorPageTabsGalleryViewerAndLinks() {
        stub.deliver(compose.activity, "tambatanklien://vendor/lensa-kawanua")
        waitFor("Fotografi & Video · Manado")
        page().performScrollToNode(hasText("Harga setelah masuk"))
        compose.onNodeWithText("WhatsApp").performClick()
        assertEquals("https://wa.me/6281234500001?text=Halo+Lensa+Kawanua%2C+saya+lihat+profil+Anda+di+Dralelix.", stub.openedUrl())

        stub.signIn(compose.activity)
        compose.waitUntil(15_000) { runCatching { page().performScrollToNode(hasText("Rp 4.500.000")) }.isSuccess }

        tap("Portfolio")
        tap(hasContentDescription("Akad di Tomohon"))
        waitFor("1/2")
        compose.onNodeWithContentDescription("Tutup").performClick()
        tap(hasContentDescription("Putar video"))
        assertEquals("${stub.server.baseUrl}/video/lk3", stub.openedUrl())
        tap("Instagram @lensakawanua")
        assertEquals("https://www.instagram.com/lensakawanua/", stub.openedUrl())
        tap("TikTok @lensakawanua")
        assertEquals("https://www.tiktok.com/@lensakawanua", stub.openedUrl())
        // 7 posts, 4 a page: one "Muat lebih banyak" (setelah = the cursor) brings the rest and the button goes.
        tap("Muat lebih banyak")
        // While the page loads the button reads "Memuat…", so both labels must be gone.
        compose.waitUntil(15_000) {
            listOf("Muat lebih banyak", "Memuat…").all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isEmpty() }
        }

        tap("Ulasan (3)")
        waitFor("Yosua")
        compose.onNodeWithText("18 Jan 2025").assertExists()
    }
}
