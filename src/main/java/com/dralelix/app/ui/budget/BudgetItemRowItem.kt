package com.dralelix.app.ui.budget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.core.model.BudgetItem

class BudgetItemRowItem(
    private val items: List<Any?>,
    private val data: BudgetData,
    private val onSheet: (BudgetItem) -> Unit,
) {
    @Composable fun LazyItemScope.Content(index: Int) {
        // Throws ClassCastException when the entry at index is null or not a BudgetItem, so items
        // must hold only BudgetItem here.
        val item = items.get(index) as BudgetItem
        ItemRow(
            item,
            data.categories,
            { onSheet(item) },
        )
    }
}
