package com.dralelix.app.ui.content

// Maps a list index to the content type of the item at that index.
private class ContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * index must lie within items; the returned content type may be null.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
