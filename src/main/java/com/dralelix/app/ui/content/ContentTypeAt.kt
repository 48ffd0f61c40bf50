package com.dralelix.app.ui.content

import kotlin.jvm.internal.Lambda

class ContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Gets the content type from the item at index, so index must be valid.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
