package com.dralelix.app

import androidx.test.core.app.ApplicationProvider
import com.dralelix.stub.KeystoreStandIn
import com.dralelix.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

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
        }
    }

    override fun after() = server.close()
}
