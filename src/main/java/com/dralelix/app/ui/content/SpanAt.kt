package com.dralelix.app.ui.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.internal.Lambda

/**
 * Turns a span function that takes an item into the index-based form the grid calls. The grid's
 * scope is passed through unchanged.
 */
class SpanAt(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<Any?>,
) : Lambda<GridItemSpan>(2),
    Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
