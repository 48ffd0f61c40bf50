package com.dralelix.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import com.dralelix.app.ui.navigation.AppRoot
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.theme.DralelixTheme
import kotlinx.coroutines.launch

/** The launcher: restores the session and compare picks, then shows [AppRoot]; takes app links. */
class MainActivity : ComponentActivity() {
    private val container get() = (application as DralelixApp).container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            container.tokens.load()
            container.compare.load()
            setContent {
                DralelixTheme {
                    CompositionLocalProvider(LocalContainer provides container) { AppRoot() }
                }
            }
            // A re-created activity (e.g. after a rotation) keeps its launch intent: handled once.
            if (savedInstanceState == null) handle(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    /** tambatanklien://auth?… goes to sign-in; any other tambatanklien://<dest> to container.links. */
    private fun handle(intent: Intent?) {
        val uri = intent?.data ?: return
        if (uri.scheme != BuildConfig.AUTH_SCHEME) return
        lifecycleScope.launch {
            if (!container.auth.handleRedirect(uri)) container.links.emit(uri.host + uri.path.orEmpty())
        }
    }
}
