package com.dralelix.app.ui.content

// Maps a list index to the key of the item at that index.
internal class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    /**
     * index must lie within items; out of range, items[index] throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
