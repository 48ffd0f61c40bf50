/*
 * Exercises sign-in from the Akun tab through the portal redirect, and token refresh when the
 * server rejects access tokens. The first test delivers auth links before a sign-in has started
 * and while one is pending, and checks their messages. It then follows the portal URL with a plain
 * HTTP client and hands the redirect back to the app. The second test expires tokens on the
 * server: one refresh must replace both tokens, and a refused refresh must clear the session.
 */
package com.dralelix.app.account

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Sign in through the portal, with the expired and mismatched links; token refresh on 401. */
@RunWith(AndroidJUnit4::class)
class SignInTest : AppTest() {
    /**
     * Tabs are matched by clickable text, and onFirst picks the first node when the label appears
     * more than once.
     */
    private fun tab(name: String) = compose.onAllNodes(hasText(name) and hasClickAction()).onFirst().performClick()

    @Test
    fun signInOnAkun_expiredAndMismatchedLinksShowTheirMessages() {
        tab("Akun")
        // No sign-in has started yet, so this callback counts as expired.
        stub.deliver(compose.activity, "tambatanklien://auth?code=k1&state=s1")
        waitFor("Permintaan masuk sudah kedaluwarsa")

        compose.onNodeWithText("Masuk dengan Google").performClick()
        val portal = stub.openedUrl()!!
        // The portal URL carries a challenge and must end with app=klien.
        assertTrue(portal, portal.startsWith("${stub.server.baseUrl}/m/masuk?challenge=") && portal.endsWith("&app=klien"))
        // A state that differs from the pending request's is refused, and the request stays
        // pending.
        stub.deliver(compose.activity, "tambatanklien://auth?code=k1&state=lain")
        waitFor("Tautan masuk tidak cocok")

        // The portal stand-in answers with the redirect; the pending request still holds.
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(portal).build()).execute().use { it.header("Location")!! }
        // Redirects are not followed, so the Location header keeps the app link, and delivering it
        // completes the pending sign-in.
        stub.deliver(compose.activity, redirect)
        waitFor("nadia.wenas@surel.id")
        tab("Chat")
        waitFor("Lensa Kawanua")
    }

    @Test
    fun expiredTokenRefreshedOnce_refusedRefreshEndsSession() {
        stub.signIn(compose.activity)
        tab("Akun")
        waitFor("Nadia Wenas")
        val tokens = stub.app.container.tokens
        val before = tokens.current()!!

        stub.server.expireAccessTokens()
        tab("Chat")
        waitFor("Lensa Kawanua")
        // The stand-in takes a refresh token once: a second refresh would have ended the session.
        val after = tokens.current()!!
        assertNotEquals(before.accessToken, after.accessToken)
        assertNotEquals(before.refreshToken, after.refreshToken)

        // The server does not know this refresh token, so the next refresh fails and the session
        // is cleared.
        runBlocking { tokens.save(after.copy(refreshToken = "rt-tidak-dikenal")) }
        stub.server.expireAccessTokens()
        tab("Akun")
        waitFor("Masuk dengan Google")
        assertNull(tokens.current())
    }
}
