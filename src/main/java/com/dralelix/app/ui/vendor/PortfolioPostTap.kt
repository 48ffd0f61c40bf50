package com.dralelix.app.ui.vendor

import com.dralelix.app.core.model.IgPost

/**
 * A video tap opens its permalink and does nothing when it is null; other posts open the image
 * viewer.
 */
private class PortfolioPostTap(val post: IgPost, val onExternal: (String) -> Unit, val onView: (List<String>, Int) -> Unit) : () -> Unit {
    override fun invoke() {
        // Non-video posts with no images fall back to a one-item list of the thumb, still starting
        // at 0.
        if (post.type == "video") post.permalink?.let { onExternal(it) }
        else onView(post.images.ifEmpty { listOf(post.thumb) }, 0)
    }
}
