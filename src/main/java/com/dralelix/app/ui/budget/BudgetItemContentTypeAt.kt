package com.dralelix.app.ui.budget

class BudgetItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items, before contentType is
     * called.
     */
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
