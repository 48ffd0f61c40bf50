package com.dralelix.app.ui.budget

class BudgetItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items, before key is called.
     */
    override fun invoke(index: Int): Any? = key(items.get(index))
}
