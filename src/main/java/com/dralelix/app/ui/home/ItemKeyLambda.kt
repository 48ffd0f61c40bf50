/*
 * Turns a per-item key function into an index-based key lookup for lazy lists, so invoke(2)
 * returns key(items[2]).
 */
package com.dralelix.app.ui.home

public final class ItemKeyLambda<T> :
    Function1<Int, Any> {
    @JvmField
    val key: (T) -> Any

    @JvmField
    val items: List<T>

    constructor(key: (T) -> Any, items: List<T>) {
        this.key = key
        this.items = items
    }

    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
