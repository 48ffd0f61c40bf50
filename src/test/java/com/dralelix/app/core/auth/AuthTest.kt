package com.dralelix.app.core.auth

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.model.Session
import com.dralelix.app.core.network.MemoryTokens
import com.dralelix.app.core.network.Network
import com.dralelix.stub.KeystoreStandIn
import java.security.KeyStore
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Core only: the plain Application, not the app's, which builds the whole container. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AuthTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }
    /**
     * The trailing slash is removed so that paths appended to base, such as /m/masuk, do not
     * double it.
     */
    private val base = server.url("/").toString().trimEnd('/')
    private val tokens = MemoryTokens()
    private val pending = PrefsPendingLogin(app)
    private val auth = AuthManager(Network(tokens, base).api, tokens, pending, base)

    @After fun stop() = server.shutdown()

    /**
     * Each call goes to the auth host of the app's scheme with the given query and waits for the
     * result.
     */
    private fun redirect(q: String) = runBlocking { auth.handleRedirect(Uri.parse("tambatanklien://auth?$q")) }

    @Test fun pkceChallenge() {
        // RFC 7636 appendix B.
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", Pkce.challenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"))
        // A fresh verifier must be 43 to 128 characters long, all from the unreserved set.
        assertTrue(Pkce.newVerifier().matches(Regex("[A-Za-z0-9._~-]{43,128}")))
    }

    @Test fun redirect_notOursOrExpired() = runBlocking {
        // Another host or another scheme is not an auth redirect: the result is false and no error
        // is set.
        assertFalse(auth.handleRedirect(Uri.parse("tambatanklien://vendor/x?code=c&state=s")))
        assertFalse(auth.handleRedirect(Uri.parse("https://auth/?code=c&state=s")))
        assertNull(auth.error.value)
        // An auth redirect with no pending login is still consumed, returning true, but is
        // reported as expired.
        assertTrue(redirect("code=c&state=s"))
        assertEquals("Permintaan masuk sudah kedaluwarsa. Tekan Masuk lagi.", auth.error.value)
    }

    @Test fun login_mismatchedState_thenGoodCodeOnce() {
        // startLogin saves a state and verifier and opens the portal URL carrying the verifier's
        // challenge, which Robolectric captures as the next started activity.
        auth.startLogin(app)
        val (state, verifier) = pending.read()!!
        val opened = shadowOf(app).nextStartedActivity.dataString!!
        assertEquals("$base/m/masuk?challenge=${Pkce.challenge(verifier)}&state=$state&app=klien", opened)

        // A wrong state is rejected without consuming the pending pair, so the right redirect can
        // still succeed.
        assertTrue(redirect("code=c1&state=lain"))
        assertEquals("Tautan masuk tidak cocok. Tekan Masuk lagi.", auth.error.value)
        assertEquals(state to verifier, pending.read())

        server.enqueue(MockResponse().setBody("""{"accessToken":"a1","refreshToken":"r1","expiresAt":0}"""))
        assertTrue(redirect("code=c1&state=$state"))
        // The exchange posts the code with the saved verifier. The response becomes the stored
        // Session, and the pending pair is deleted.
        assertEquals("""{"code":"c1","verifier":"$verifier"}""", server.takeRequest().body.readUtf8())
        assertEquals(Session("a1", "r1", 0), tokens.current())
        assertNull(pending.read())

        // Replaying the same redirect finds nothing pending, which gives the expired error and no
        // second server request.
        assertTrue(redirect("code=c1&state=$state"))
        assertEquals("Permintaan masuk sudah kedaluwarsa. Tekan Masuk lagi.", auth.error.value)
        assertEquals(1, server.requestCount)
    }

    @Test fun tokenStore_survivesNewStore_corruptGivesNone() = runBlocking {
        KeystoreStandIn.install()
        val s = Session("a1", "r1", 42)
        // A session saved by one store must come back equal when a new store loads it.
        DataStoreTokenStore(app).save(s)
        val again = DataStoreTokenStore(app).apply { load() }
        assertEquals(s, again.session.value)

        // The key is gone (e.g. a restored backup): the stored data can no longer be read.
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.run { aliases().toList().forEach(::deleteEntry) }
        // With every key alias deleted, a new store loads null rather than throwing.
        assertNull(DataStoreTokenStore(app).apply { load() }.session.value)
        again.clear()
    }
}
