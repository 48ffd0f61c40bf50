/*
 * Checks the Chat tab against the test server. It also adds an extension that posts a message into
 * a thread in the vendor's role. The test opens the tab signed out, then signs in. New vendor
 * messages then arrive first by polling, after the main looper is advanced, and next by pull to
 * refresh. Finally, clearing the server's conversations brings up the empty state.
 */
package com.dralelix.app.chat

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import com.dralelix.app.StubRule
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Sends a message in a thread as its vendor, through the API stand-in. */
internal fun StubRule.vendorSays(conversation: String, text: String) =
    OkHttpClient().newCall(
        Request.Builder().url("${server.baseUrl}/api/m/v1/chat/$conversation?peran=vendor")
            .post("""{"peran":"vendor","body":"$text"}""".toRequestBody("application/json".toMediaType())).build(),
    ).execute().use { check(it.isSuccessful) }

/** The Chat tab, signed out and in; polling, pull to refresh, the empty state. */
@RunWith(AndroidJUnit4::class)
class ChatListTest : AppTest() {
    @Test
    fun chatTab_promptThenConversations_pollsAndPulls_emptyOpensCari() {
        compose.onAllNodes(hasText("Chat") and hasClickAction()).onFirst().performClick()
        waitFor("Chat langsung dengan vendor")
        // While signed out, Masuk opens the sign-in page on the server's base URL instead of a
        // screen.
        compose.onNodeWithText("Masuk").performClick()
        assertTrue(stub.openedUrl()!!.startsWith("${stub.server.baseUrl}/m/masuk?"))

        stub.signIn(compose.activity)
        waitFor("Lensa Kawanua")
        // Last message, its time (03:00Z is 11.00 WITA) and the status label.
        listOf("Halo Kak Nadia", "11.00", "Dibalas").forEach { waitFor(it) }

        stub.vendorSays("c1", "Harga mulai lima juta")
        // Advancing the main looper by 16 seconds lets the list's own polling bring the message
        // in, with no pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        waitFor("Harga mulai lima juta")

        stub.vendorSays("c1", "Ada promo bulan ini")
        // The second message comes in through a downward swipe on the list.
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitFor("Ada promo bulan ini")

        // Emptying the server's conversations lets the next pull show the empty state and its Cari
        // vendor button.
        stub.server.convs.clear()
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitFor("Belum ada percakapan")
        compose.onNodeWithText("Cari vendor").performClick()
        waitFor("Cari vendor…")
    }
}
