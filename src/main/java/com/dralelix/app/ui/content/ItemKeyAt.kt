package com.dralelix.app.ui.content

import kotlin.jvm.internal.Lambda

class ItemKeyAt(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * Applies key to the item at index, so index must be within items.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
