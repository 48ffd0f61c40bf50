/*
 * Checks the home feed in the running app through Compose tests on AppTest's stub. The feed's
 * sections all load, and it reloads with the user's name after sign-in. A pull-down fetches again
 * and shows a name that was changed on the server. A category chip opens search filtered to that
 * category.
 */
package com.dralelix.app.home

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith

/** The home feed (pull to refresh, reload on sign-in) and a category chip → Cari in that category. */
@RunWith(AndroidJUnit4::class)
class HomeTest : AppTest() {
    /**
     * The feed is the first node that can scroll to a child, and it is queried anew on each call.
     */
    private fun feed() = compose.onAllNodes(hasScrollToNodeAction()).onFirst()

    @Test
    fun feedShowsSectionsReloadsOnSignInAndOnPull() {
        waitFor("10 vendor siap")
        waitFor("Vendor acara terbaik")
        // Scrolling to each text in turn proves every section loaded, down to the article date
        // near the end.
        listOf("Fotografi & Video", "Inspirasi", "Rekomendasi", "Lensa Kawanua", "Promo Labuh Mall", "Pilihan Vendor Baru!",
            "MC Rio Pangemanan", "Artikel & tips", "Menyusun Anggaran Pernikahan dari Nol", "2 Apr 2025")
            .forEach { feed().performScrollToNode(hasText(it, substring = true)) }
        // Scrolls back to the top so the header row is in view again.
        feed().performScrollToNode(hasText("vendor siap", substring = true))

        stub.signIn(compose.activity)
        waitFor("Halo, Nadia!")

        // The stand-in renames the user; a pull shows the new name.
        val body = """{"name":"Dinda Wenas","phone":"081234567890","consent":true}"""
        // Changes the name with a PATCH sent straight to the stub using the app's stored access
        // token, so only a reload can show it in the app.
        OkHttpClient().newCall(
            Request.Builder().url("${stub.server.baseUrl}/api/m/v1/saya")
                .header("Authorization", "Bearer ${stub.app.container.tokens.current()!!.accessToken}")
                .patch(body.toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { check(it.isSuccessful) }
        feed().performTouchInput { swipeDown() }
        waitFor("Halo, Dinda!")
    }

    @Test
    fun categoryChipOpensSearchInThatCategory() {
        waitFor("Venue")
        compose.onNodeWithText("Venue").performClick()
        // Search opens with Venue applied and a single result.
        waitFor("1 vendor · masuk untuk melihat harga")
        compose.onNodeWithText("Graha Kawanua").assertExists()
        compose.onNodeWithText("1").assertExists() // the filter badge
    }
}
