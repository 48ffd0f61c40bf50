/*
 * A UI test of the compare screen over three seeded picks from two categories. The picks go
 * straight into the container's compare store, and a vendor page deep link gives a screen with the
 * compare action. The test then checks the bold best cell, a per-guest estimate, removing one
 * pick, clearing all picks, and the empty state's link to search.
 */
package com.dralelix.app.compare

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import com.dralelix.app.core.data.ComparePick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The compare table of the picks (best cell, mixed categories, estimate for a guest count), Lepas, Kosongkan, empty → Cari. */
@RunWith(AndroidJUnit4::class)
class CompareTest : AppTest() {
    /**
     * Reads the font weight from the laid-out text's style. Scrolling first brings the cell on
     * screen, and the GetTextLayoutResult action fills the list that is read.
     */
    private fun weight(text: String): FontWeight? {
        val out = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(text).performScrollTo().fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(out)
        return out.first().layoutInput.style.fontWeight
    }

    @Test
    fun tableGuestsRemoveClearAndEmpty() {
        stub.signIn(compose.activity)
        // The three picks are added in this order through the app's own store, before any compare
        // screen shows them.
        compose.runOnUiThread {
            listOf(ComparePick("p1", "Dokumentasi Akad", "Lensa Kawanua", "lensa-kawanua", 4_500_000),
                ComparePick("p3", "Lamaran Hemat", "Cahaya Frame Studio", "cahaya-frame", 2_800_000),
                ComparePick("p5", "Prasmanan 200", "Dapur Minahasa", "dapur-minahasa", 17_000_000))
                .forEach { stub.app.container.compare.toggle(it) }
        }
        stub.deliver(compose.activity, "tambatanklien://vendor/lensa-kawanua")
        waitFor("Fotografi & Video · Manado")
        compose.onNodeWithContentDescription("Bandingkan").performClick()
        waitFor("Paket dari kategori berbeda (Fotografi & Video, Catering)")
        // Durasi: the longest (4 jam) is the best cell.
        assertEquals(FontWeight.Bold, weight("4 jam"))
        assertEquals(FontWeight.Normal, weight("3 jam"))

        // Typing 100 into the table's only text field and pressing Bandingkan again is what brings
        // up the estimate row.
        compose.onNode(hasSetTextAction()).performScrollTo().performTextReplacement("100")
        compose.onNodeWithContentDescription("Bandingkan").performClick()
        waitFor("Perkiraan total")
        waitFor("Rp 85.000 × 100 tamu")

        // This is the third Lepas button in node order. Once the mixed-category notice disappears,
        // the two remaining picks share one category.
        compose.onAllNodesWithText("Lepas")[2].performScrollTo().performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Paket dari kategori berbeda", substring = true).fetchSemanticsNodes().isEmpty() }
        waitFor("Lamaran Hemat")
        compose.onNodeWithText("Kosongkan").performClick()
        waitFor("Pilih minimal 2 paket")
        compose.onNodeWithText("Cari vendor").performClick()
        waitFor("10 vendor")
    }
}
