/*
 * Checks the Mall 3D tab through Compose tests on AppTest's stub. openMall() opens the tab from
 * the loaded home screen. search() and tenants() first scroll the lazy list to fixed item indices,
 * because rows off screen are not composed and cannot be found. The tests cover the guest header
 * and prices, sign-in and the reload after it, filtering by text and by category chip, the
 * 60-character query cap, and the error box shown when the stub is closed.
 */
package com.dralelix.app.mall

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The Mall 3D tab (header, intro, search, category chips, tenant rows, empty and error boxes). */
@RunWith(AndroidJUnit4::class)
class MallTest : AppTest() {
    /**
     * A getter, so every use queries the current list node.
     */
    private val list get() = compose.onNode(hasScrollToIndexAction())

    /** Items of the mall list: header 0, intro 1, controls 2, search 3, chips 4, then the tenants. */
    private fun openMall() {
        waitFor("10 vendor siap")
        compose.onNode(hasText("Mall 3D") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        waitFor("Masuk world 3D")
    }

    private fun search(q: String) {
        // Index 3 is the search field, which must be composed before its text can be replaced.
        list.performScrollToIndex(3)
        compose.onNode(hasSetTextAction()).performTextReplacement(q)
    }

    /** The tenant rows shown (at most the three that fit from the first row on), by their 3D icon. */
    private fun tenants(): List<String> {
        list.performScrollToIndex(5)
        // Names come from each row's 3D icon description, with its fixed prefix and suffix
        // stripped.
        return compose.onAllNodes(hasContentDescription("Kunjungi toko ", substring = true)).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.ContentDescription].single().removePrefix("Kunjungi toko ").removeSuffix(" di Mall 3D") }
    }

    @Test
    fun directory_guestHeaderSearchEmptyOpenVendor_reloadsAfterSignIn() {
        openMall()
        // Before sign-in, the header shows the guest label.
        assertTrue(has("Masuk sebagai Tamu"))
        list.performScrollToIndex(1)
        assertTrue(has("Toko vendor di Mall 3D") && has("Cara bermain"))
        list.performScrollToIndex(5)
        // Guests are told that prices appear after signing in.
        waitFor("Harga setelah masuk")

        list.performScrollToIndex(0)
        compose.onNodeWithText("Login / Daftar").performClick()
        // Login / Daftar opens the stub's sign-in page in a browser, with a query string.
        assertTrue(stub.openedUrl()!!.startsWith("${stub.server.baseUrl}/m/masuk?"))
        stub.signIn(compose.activity)
        waitFor("Anda masuk dengan nama Anda")
        list.performScrollToIndex(5)
        // After sign-in the list reloads and shows starting prices instead.
        compose.waitUntil(15_000) { has("mulai ") && !has("Harga setelah masuk") }

        // Spaces around the query and letter case do not affect the match.
        search(" KAWANUA ")
        assertEquals(listOf("Lensa Kawanua", "Graha Kawanua"), tenants())
        search("zzz")
        // The list has changed, so it is scrolled again before the empty box is read.
        list.performScrollToIndex(5)
        assertTrue(has("Toko tidak ditemukan"))

        search("")
        list.performScrollToIndex(5)
        compose.onAllNodesWithText("Lensa Kawanua").onFirst().performClick()
        waitFor("Melayani Manado") // the vendor page's areas
    }

    @Test
    fun filterOverNameCategoryArea_chipsSortedDistinct_queryCappedAt60() {
        openMall()
        list.performScrollToIndex(4)
        val chips = listOf("Semua", "Catering", "Dekorasi", "Fotografi & Video", "MUA & Busana", "Undangan & Souvenir", "Venue")
        compose.waitUntil(15_000) { has("Venue") }
        val lefts = chips.map { compose.onAllNodesWithText(it).fetchSemanticsNodes().single().positionInRoot.x }
        // Left edges in the listed order show Semua first, then each category once, in
        // alphabetical order.
        assertEquals(lefts.sorted(), lefts)

        search("busana") // category
        assertEquals(listOf("Pesona MUA"), tenants())
        search("MINAHASA") // name or area
        // MINAHASA matches one tenant by name and another by area.
        assertEquals(listOf("Dapur Minahasa", "Bunga Tondano Dekor"), tenants())

        search("manado")
        list.performScrollToIndex(4)
        compose.onNodeWithText("Venue").performScrollTo().performClick()
        // The chip narrows the current query, so of manado's results only the venue stays.
        assertEquals(listOf("Graha Kawanua"), tenants())
        list.performScrollToIndex(4)
        compose.onNodeWithText("Semua").performScrollTo().performClick()
        // Semua drops the category but keeps the query, and tenants() reads at most three rows.
        assertEquals(listOf("Lensa Kawanua", "Graha Kawanua", "Kartu Cantik"), tenants())

        search("x".repeat(70))
        // Input past 60 characters is cut off.
        assertEquals("x".repeat(60), compose.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun failedLoad_showsErrorBoxWithRetry() {
        waitFor("10 vendor siap")
        // With the stub closed, the tenant load fails.
        stub.server.close()
        compose.onNode(hasText("Mall 3D") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        waitFor("Masuk world 3D")
        list.performScrollToIndex(4)
        waitFor("Tidak ada koneksi")
        compose.onNodeWithText("Coba lagi").assertExists()
    }
}
