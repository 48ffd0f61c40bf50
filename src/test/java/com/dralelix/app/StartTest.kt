package com.dralelix.app

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.AppContainer
import com.dralelix.app.core.data.ComparePick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The start shows Beranda with the stand-in's data; session and picks survive a restart. */
@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    @Test
    fun startsOnBerandaAndKeepsSessionAndPicksAcrossRestart() {
        compose.waitUntil(15_000) { compose.onAllNodesWithText("10 vendor siap", substring = true).fetchSemanticsNodes().isNotEmpty() }
        listOf("Beranda", "Cari", "Mall 3D", "Chat", "Akun").forEach { compose.onAllNodesWithText(it).onFirst().assertExists() }

        stub.signIn(compose.activity)
        val pick = ComparePick("p1", "Paket", "Vendor", "vendor", 1_000_000)
        compose.runOnUiThread { stub.app.container.compare.toggle(pick) }
        val session = stub.app.container.tokens.current()

        // A new process on the same app data: a new container restores both, as MainActivity does.
        // DataStore runs an edit's block on the caller's dispatcher, here the main looper, so it is idled.
        compose.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idle()
            val again = AppContainer(stub.app)
            runBlocking { again.tokens.load(); again.compare.load() }
            again.compare.picks.value == listOf(pick) && again.tokens.current() == session
        }
        assertEquals(session, stub.app.container.tokens.current())
    }
}
