/*
 * Builds the compare picks through vendor deep links, in an order the assertions depend on. First
 * comes one pick that is then removed, then four picks across two vendors, then a fifth that is
 * refused.
 */
package com.dralelix.app.vendor

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith

/** "Bandingkan" toggles a package in the picks (at most 4), the top-bar badge counts them and opens compare. */
@RunWith(AndroidJUnit4::class)
class VendorCompareTest : AppTest() {
    private fun pick(slug: String, header: String, vararg packages: String) {
        stub.deliver(compose.activity, "tambatanklien://vendor/$slug")
        waitFor(header)
        for (p in packages) {
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(p))
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Bandingkan"))
            // Only text that is exactly "Bandingkan" matches. This skips buttons that already read
            // "Dibandingkan ✓" and the top-bar icon, which carries the word as a content
            // description.
            compose.onAllNodesWithText("Bandingkan").onFirst().performClick()
        }
    }

    @Test
    fun toggleUpToFourAndOpenCompareFromBadge() {
        pick("lensa-kawanua", "Fotografi & Video · Manado", "Dokumentasi Akad")
        waitFor("Dibandingkan ✓")
        compose.onNodeWithText("1").assertExists()
        compose.onNodeWithText("Dibandingkan ✓").performClick()
        // With no picks left, the top-bar compare icon must disappear.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Bandingkan").fetchSemanticsNodes().isEmpty() }

        pick("lensa-kawanua", "Fotografi & Video · Manado", "Dokumentasi Akad", "Wedding Full Day")
        pick("cahaya-frame", "Fotografi & Video · Tomohon", "Lamaran Hemat", "Pernikahan")
        waitFor("4")
        // A fifth package, added while four are picked, is refused with the limit message.
        pick("dapur-minahasa", "Catering · Minahasa", "Prasmanan 200")
        waitFor("Maksimal 4 paket")

        compose.onNodeWithContentDescription("Bandingkan").performClick()
        waitFor("Perbandingan")
        // Lamaran Hemat comes from the second vendor, so the comparison holds packages from more
        // than one vendor.
        waitFor("Lamaran Hemat")
    }
}
