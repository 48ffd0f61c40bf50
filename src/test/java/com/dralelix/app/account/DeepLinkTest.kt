package com.dralelix.app.account

import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** tambatanklien:// links take the app where AppRoot says. */
@RunWith(AndroidJUnit4::class)
class DeepLinkTest : AppTest() {
    /**
     * substring defaults to true. The budgeting case passes false so that only the exact label
     * counts.
     */
    private fun go(link: String, shows: String, substring: Boolean = true) {
        stub.deliver(compose.activity, "tambatanklien://$link")
        compose.waitUntil(15_000) { compose.onAllNodesWithText(shows, substring).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun linksOpenTheirScreens() {
        go("vendor/cahaya-frame", "Masuk untuk chat")
        go("budgeting", "Budgeting", substring = false)
        go("grazea", "Mau cari vendor apa")
        go("chat", "Chat langsung dengan vendor")
        go("akun", "Masuk dengan Google")
        stub.deliver(compose.activity, "tambatanklien://masuk")
        compose.waitUntil(5_000) { stub.openedUrl()?.startsWith("${stub.server.baseUrl}/m/masuk?") == true }

        stub.signIn(compose.activity)
        // Once signed in, chat/c1 opens that conversation's thread, and its messages show.
        go("chat/c1", "tanggal 12 Juli")
        assertTrue(compose.onAllNodesWithText("Halo Kak Nadia", substring = true).fetchSemanticsNodes().isNotEmpty())
    }
}
