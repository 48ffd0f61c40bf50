package com.dralelix.app.ui.vendor

/**
 * Returns null for every argument, including null itself; no input changes it.
 */
private object PortfolioItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
