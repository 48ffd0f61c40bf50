package com.dralelix.app.ui.budget

/**
 * Maps an index to the content type of items[p]; p must be in range.
 */
class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p: Int): Any? {
        return contentType.invoke(items[p])
    }
}
