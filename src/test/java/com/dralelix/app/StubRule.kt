package com.dralelix.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.dralelix.stub.KeystoreStandIn
import com.dralelix.stub.StubServer
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf

/**
 * Starts the API stand-in on 127.0.0.1, points the app's one base URL at it and empties the
 * stores that outlive a test (DataStore keeps one instance per process), before the activity.
 */
class StubRule : ExternalResource() {
    lateinit var server: StubServer
    val app: DralelixApp get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        KeystoreStandIn.install()
        server = StubServer().start()
        System.setProperty("dralelix.baseUrl", server.baseUrl)
        runBlocking {
            app.container.tokens.clear()
            app.container.compare.clear()
            // clear() writes to disk later on the app scope: wait for it, so no test reads another's picks.
            app.container.appScope.coroutineContext.job.children.forEach { it.join() }
        }
    }

    override fun after() = server.close()

    /** The URL of the last page the app opened outside itself (Browser), or null. */
    fun openedUrl(): String? = shadowOf(app).nextStartedActivity?.data?.toString()

    /**
     * Signs in the way a person does: the sign-in portal stand-in answers the page that
     * startLogin opened with its redirect, which goes to the activity as a new intent.
     */
    fun signIn(activity: Activity) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync { app.container.auth.startLogin(activity) }
        val portal = requireNotNull(openedUrl()) { "no sign-in page was opened" }
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(portal).build()).execute().use { it.header("Location")!! }
        deliver(activity, redirect)
        val deadline = System.currentTimeMillis() + 10_000
        while (app.container.tokens.current() == null && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        checkNotNull(app.container.tokens.current()) { "sign-in did not store a session" }
    }

    /** Hands a link to the activity as the system does for tambatanklien://… */
    fun deliver(activity: Activity, link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
        }
    }
}

/** A test through MainActivity: the stand-in starts before the activity and stops after it. */
abstract class AppTest {
    protected val stub = StubRule()
    protected val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    /** Whether a node's text holds [text]. */
    protected fun has(text: String) =
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    protected fun waitFor(text: String) = compose.waitUntil(15_000) { has(text) }
}
