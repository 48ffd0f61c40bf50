package com.dralelix.app.ui.vendor

import com.dralelix.app.core.model.PortfolioItem

/**
 * Hands item.url to onExternal unchanged; the url is read at each call.
 */
private class PortfolioItemOpen(val onExternal: (String) -> Unit, val item: PortfolioItem) : () -> Unit {
    override fun invoke() { onExternal(item.url) }
}
