package com.dralelix.app.ui.content

import kotlin.jvm.internal.Lambda

/**
 * A key function that returns null for every item.
 */
object NullItemKey : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
