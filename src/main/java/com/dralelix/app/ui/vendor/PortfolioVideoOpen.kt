package com.dralelix.app.ui.vendor

import com.dralelix.app.core.model.PortfolioItem

/**
 * Hands video.url to onExternal unchanged; the url is read at each call.
 */
private class PortfolioVideoOpen(val onExternal: (String) -> Unit, val video: PortfolioItem) : () -> Unit {
    override fun invoke() { onExternal(video.url) }
}
