package com.dralelix.app.ui.vendor

import com.dralelix.app.core.model.PortfolioItem

/**
 * Sends every photo's url in list order; index is passed unchecked against photos.
 */
private class PhotoGalleryOpen(val onView: (List<String>, Int) -> Unit, val photos: List<PortfolioItem>, val index: Int) : () -> Unit {
    override fun invoke() { onView(photos.map { it.url }, index) }
}
