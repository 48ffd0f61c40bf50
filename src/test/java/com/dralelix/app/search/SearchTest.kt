/*
 * Runs one search session in a fixed order, first signed out and then signed in, with each step
 * starting from the screen the previous one left. The steps can't be reordered or run alone. Waits
 * poll for up to 15 seconds because results and counts arrive asynchronously.
 */
package com.dralelix.app.search

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith

/** Cari with text, filter sheet (locked and unlocked prices), badge, paging, empty result with Reset, open a vendor. */
@RunWith(AndroidJUnit4::class)
class SearchTest : AppTest() {
    /**
     * Takes the first text-editable node as the search box; the filter sheet's Min. field is
     * matched by its text instead.
     */
    private fun query() = compose.onAllNodes(hasSetTextAction()).onFirst()

    @Test
    fun searchFilterPageResetAndOpen() {
        waitFor("10 vendor siap")
        compose.onNodeWithText("Cari").performClick()
        waitFor("10 vendor · masuk untuk melihat harga")
        // Page 2 (halaman=2) arrives as the list scrolls to its end.
        val list = compose.onAllNodes(hasScrollToNodeAction()).onFirst()
        val all = listOf("Lensa Kawanua", "Cahaya Frame Studio", "Dapur Minahasa", "Rasa Nyiur Catering", "Graha Kawanua",
            "Bunga Tondano Dekor", "Pesona MUA", "Irama Nyiur Band", "MC Rio Pangemanan", "Kartu Cantik")
        // Retries each name until scrolling to it succeeds, because rows on page 2 exist only once
        // that page has loaded; runCatching turns the missing-node failure into false, so
        // waitUntil polls again.
        fun scrollThrough(names: List<String>) = names.forEach { name ->
            compose.waitUntil(15_000) { runCatching { list.performScrollToNode(hasText(name)) }.isSuccess }
        }
        scrollThrough(all)
        // A new search from the list's end: page 2 follows with no scrolling away from the end
        // (row 8, index 7, exists only then).
        query().performTextReplacement("manado")
        // Eight results: the ten above less the two names dropped in the scroll below.
        waitFor("8 vendor ·")
        compose.waitUntil(15_000) { runCatching { list.performScrollToIndex(7) }.isSuccess }
        scrollThrough(all - setOf("Cahaya Frame Studio", "Bunga Tondano Dekor"))

        query().performTextReplacement("foto")
        waitFor("2 vendor ·")
        compose.onNodeWithText("Filter").performClick()
        waitFor("Filter harga tersedia setelah masuk")
        // Signed out, the sheet shows the locked-price notice and no price fields at all.
        compose.onNodeWithText("Harga terendah").assertDoesNotExist()
        compose.onNodeWithText("Tomohon").performScrollTo().performClick()
        compose.onNodeWithText("Terapkan").performScrollTo().performClick()
        waitFor("1 vendor ·")
        compose.onNodeWithText("Cahaya Frame Studio").assertExists()
        compose.onNodeWithText("1").assertExists() // the filter badge

        query().performTextReplacement("zzz")
        waitFor("Belum ada yang cocok")
        // Reset must clear the Tomohon filter as well as the query, since the count goes back to
        // all ten.
        compose.onNodeWithText("Reset").performClick()
        waitFor("10 vendor · masuk")

        stub.signIn(compose.activity)
        // onAllNodesWithText matches the whole text by default, so this passes only when the count
        // reads exactly "10 vendor", without the signed-out suffix.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("10 vendor").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Filter").performClick()
        waitFor("Harga terendah")
        compose.onNode(hasSetTextAction() and hasText("Min.")).performScrollTo().performTextReplacement("20000000")
        compose.onNodeWithText("Terapkan").performScrollTo().performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("2 vendor").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Graha Kawanua").performClick()
        waitFor("Venue · Manado")
        // performScrollToNode throws when no row matches, so this step is the check that the
        // signed-in price is shown.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Rp 25.000.000"))
    }
}
