/*
 * Shows up to 14 categories as a horizontally scrolling row inside one lazy list item. The row has
 * 16dp side padding, 12dp top and bottom padding, and 8dp gaps. The row's content lambda is
 * remembered on the categories list and the NavController, so it is rebuilt only when one of them
 * changes.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.core.model.Category

internal class HomeCategoryRowItem(private val categories: List<Category>, private val nav: NavController) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        val values = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
        val horizontal = Arrangement.spacedBy(8.dp)
        val value = remember(categories, nav) {
            { s: LazyListScope ->
                val list = categories.take(14)
                // Keys in a lazy list must be unique, so two categories with the same slug would
                // make the row fail at runtime.
                val slugKey: (Category) -> Any = { it.slug }
                // Every entry gets a null content type from NullContentTypeLambda, so all entries
                // share one type.
                s.items(
                    list.size,
                    ItemKeyLambda(slugKey, list),
                    ItemContentTypeLambda(NullContentTypeLambda, list),
                ) { index -> CategoryItemContent(list[index], nav) }
            }
        }
        LazyRow(contentPadding = values, horizontalArrangement = horizontal, content = value)
    }
}
