package com.dralelix.app.ui.budget

/**
 * Maps an index to the key of items[p]; p must be in range.
 */
class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p: Int): Any? {
        return key.invoke(items[p])
    }
}
