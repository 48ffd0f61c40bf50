package com.dralelix.app.ui.mall

import android.webkit.JavascriptInterface

/**
 * Jembatan JS untuk WebView: halaman memanggil loaderShown() saat loader-nya tampil.
 */
internal class LoaderBridge(private val onShown: () -> Unit) {
    /**
     * Page script calls this on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    fun loaderShown() = onShown()
}
