/*
 * Shows a mall web page in a full-screen landscape WebView, with a Compose overlay on top until
 * the page reports through a JavaScript bridge that it has shown its own loader. onCreate sets up
 * the WebView, registers the bridge and content, then calls reload. reload fetches a ticket from
 * the market service and loads its URL into the WebView, or stores the error message. Page
 * progress, main-frame load errors and the bridge callback all write Compose state that
 * LoadingOverlay reads to choose between a progress view and an error view with close and retry
 * buttons.
 */
package com.dralelix.app.ui.mall

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.dralelix.app.DralelixApp
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.theme.Brand
import com.dralelix.app.ui.theme.DralelixTheme
import kotlinx.coroutines.launch

/**
 * Mall 3D: the game page of a mall ticket in a full-screen landscape WebView. LoadingOverlay
 * covers it until the page calls window.Loader.loaderShown().
 */
class MallGameActivity : ComponentActivity() {
    /**
     * A getter, so the market service is looked up from the application container on each access
     * rather than cached.
     */
    private val market get() = (application as DralelixApp).container.market
    /**
     * Assigned in onCreate before reload or setContent can use it; onDestroy also relies on it
     * being set.
     */
    private lateinit var web: WebView
    /**
     * WebView load progress (0–100) from onProgressChanged; reload resets it to 0.
     */
    private var loadProgress by mutableIntStateOf(0)
    /**
     * Null means still loading; any non-null message switches the overlay to the error view with
     * the Tutup and Reload buttons.
     */
    private var status by mutableStateOf<String?>(null)
    /**
     * Once true, the overlay is no longer composed and the WebView is fully visible; reload sets
     * it back to false.
     */
    private var loaderShown by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Otomatis landscape, layar penuh 3D.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
        web = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            // Methods of a JavaScript interface are invoked on a WebView background thread, so the
            // callback hops to the UI thread before writing Compose state. The name "Loader" is
            // what the page reaches as window.Loader.
            addJavascriptInterface(LoaderBridge { runOnUiThread { loaderShown = true } }, "Loader")
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    loadProgress = newProgress
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    // Only main-frame failures set the status, so a failing image or script inside
                    // the page leaves the progress view as it is.
                    if (request.isForMainFrame) status = "Mall gagal dimuat: ${error.description}"
                }
            }
        }
        setContent {
            DralelixTheme {
                Box(Modifier.fillMaxSize()) {
                    // The factory returns the single WebView built above, so recomposition never
                    // creates a second one.
                    AndroidView({ web }, Modifier.fillMaxSize())
                    // The overlay stays while loaderShown is false, even after an error; Reload
                    // runs reload and Tutup closes the activity.
                    if (!loaderShown) LoadingOverlay(loadProgress, status, onPrimaryClick = ::reload, onSecondaryClick = ::finish)
                }
            }
        }
        // Issues the first ticket request only after the WebView and content are in place.
        reload()
    }

    /** Asks for a new ticket (for the store in the intent, if any) and loads its page. */
    private fun reload() {
        // All three states are reset, so a retry brings back the progress view; after a successful
        // load the overlay covers the page again until the page calls the bridge once more.
        status = null
        loadProgress = 0
        loaderShown = false
        lifecycleScope.launch {
            // The extra is null when the mall was opened without a store. The call runs in
            // lifecycleScope, so it is cancelled when the activity is destroyed.
            when (val r = market.mallTicket(intent.getStringExtra(EXTRA_TOKO))) {
                is ApiResult.Ok -> web.loadUrl(r.value.url)
                is ApiResult.Err -> status = r.error.message
            }
        }
    }

    override fun onDestroy() {
        // Releases the WebView before the activity finishes its own teardown.
        web.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TOKO = "toko"

        /** Opens the mall; with [toko] (a vendor slug) the ticket is for that store. */
        fun open(context: Context, toko: String? = null) {
            // A null toko is still put as an extra; getStringExtra then returns null, which reload
            // passes on unchanged.
            context.startActivity(Intent(context, MallGameActivity::class.java).putExtra(EXTRA_TOKO, toko))
        }
    }
}

/**
 * Full-screen cover showing the title, plus either a scaled progress bar with a tip or the status
 * text with two buttons.
 */
@Composable
private fun LoadingOverlay(
    progress: Int,
    status: String?,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit
) {
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    listOf(Brand.Peach.copy(alpha = 0.22f), Color(0xFF120D0B)),
                    center = Offset(200f, 120f),
                    radius = 1400f
                )
            )
    ) {
        Column(
            Modifier
                .align(Alignment.TopStart)
                .padding(24.dp)
        ) {
            Text(
                "DRALELIX",
                color = Brand.Peach,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 3.sp
            )
            Text("MALL 3D", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
        }
        Column(
            Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Tanpa status: tampilkan progres, diskalakan ke rentang 1–15%.
            if (status == null) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
                    Text(
                        "Menghubungkan ke mall…",
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // Scales progress to 15% and truncates, with a floor of 1. For example, 50
                    // becomes 7.5 and shows as 7%, 0 shows as 1%, and 100 shows as 15%.
                    Text(
                        "${(progress * 0.15f).toInt().coerceIn(1, 15)}%",
                        color = Brand.Peach,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Uses the same scaling without truncating, divided by 100 for the 0–1 range;
                // progress 50 fills 0.075 of the bar.
                LinearProgressIndicator(
                    progress = { (progress * 0.15f).coerceIn(1f, 15f) / 100f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                        .clip(RoundedCornerShape(50)),
                    color = Brand.Peach,
                    trackColor = Color.White.copy(alpha = 0.12f)
                )
                Text(
                    "Tips: dorong joystick sampai ke tepi untuk berlari.",
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f)
                )
            } else {
                // Shows the message as received, either the main-frame error description or the
                // ticket error.
                Text(status, color = Color.White)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    OutlinedButton(onClick = onSecondaryClick) { Text("Tutup") }
                    Button(
                        onClick = onPrimaryClick,
                        colors = ButtonDefaults.buttonColors(containerColor = Brand.Peach, contentColor = Brand.Ink)
                    ) {
                        Text("Reload")
                    }
                }
            }
        }
    }
}
