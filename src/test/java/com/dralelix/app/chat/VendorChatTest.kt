/*
 * One pass through a vendor page's chat button, from signed out to signed in, driven by a deep
 * link and the stub server. The sign-in prompt opens the web portal, and a missing phone number
 * routes the user through the profile form. A session that the server rejects leads back to
 * sign-in. Each step waits for the next screen's text before acting.
 */
package com.dralelix.app.chat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** "Chat vendor" on a vendor page (sign-in, complete-profile and sign-in-again prompts; the thread opens). */
@RunWith(AndroidJUnit4::class)
class VendorChatTest : AppTest() {
    /**
     * Sign-in prompts hand the portal's masuk URL to the stub's opener; the !! fails the test if
     * nothing was opened.
     */
    private fun portalOpened() = assertTrue(stub.openedUrl()!!.startsWith("${stub.server.baseUrl}/m/masuk?"))

    @Test
    fun chatVendor_signIn_completeProfile_openThread_expiredSessionOffersSignIn() {
        stub.deliver(compose.activity, "tambatanklien://vendor/cahaya-frame")
        waitFor("Masuk untuk chat")
        compose.onNodeWithText("Masuk untuk chat").performClick()
        portalOpened()

        stub.signIn(compose.activity)
        waitFor("Chat vendor")
        compose.onNodeWithText("Chat vendor").performClick()
        // The seed user has no phone: the refusal offers the profile form.
        waitFor("Lengkapi nomor WhatsApp di profil")
        compose.onNodeWithText("Lengkapi profil").performClick()
        waitFor("Nomor WhatsApp wajib diisi")
        // Exactly one text field must carry this label, and the number replaces whatever it holds.
        compose.onNode(hasSetTextAction() and hasText("Nomor WhatsApp")).performScrollTo().performTextReplacement("081234567890")
        // onNode fails unless the form has exactly one toggleable control, which is switched here
        // before saving.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onNodeWithText("Simpan").performScrollTo().performClick()

        waitFor("Chat vendor")
        compose.onNodeWithText("Chat vendor").performClick()
        waitFor("Belum ada pesan")
        waitFor("Cahaya Frame Studio")

        // A session whose refresh is refused: the 401 offers sign-in.
        compose.onAllNodesWithContentDescription("Kembali").onFirst().performClick()
        waitFor("Chat vendor")
        val tokens = stub.app.container.tokens
        // save suspends, hence runBlocking. current()!! needs the signed-in session, whose refresh
        // token is swapped for one the server does not know.
        runBlocking { tokens.save(tokens.current()!!.copy(refreshToken = "rt-tidak-dikenal")) }
        stub.server.expireAccessTokens()
        compose.onNodeWithText("Chat vendor").performClick()
        waitFor("Sesi berakhir")
        compose.onNodeWithText("Masuk").performClick()
        portalOpened()
    }
}
