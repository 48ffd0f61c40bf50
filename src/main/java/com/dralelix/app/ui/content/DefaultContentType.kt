package com.dralelix.app.ui.content

// Default content type for list items: none.
internal object DefaultContentType : Function1<Any?, Any?> {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(it: Any?) = null
}
