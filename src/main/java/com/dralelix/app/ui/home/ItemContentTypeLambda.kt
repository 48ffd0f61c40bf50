/*
 * Turns a per-item content-type function into the index-based form a lazy list expects: invoke(i)
 * looks up items[i] and applies contentType to it.
 */
package com.dralelix.app.ui.home

public final class ItemContentTypeLambda<T> :
    Function1<Int, Any?> {
    @JvmField
    val contentType: (T) -> Any?

    @JvmField
    val items: List<T>

    constructor(contentType: (T) -> Any?, items: List<T>) {
        this.contentType = contentType
        this.items = items
    }

    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
