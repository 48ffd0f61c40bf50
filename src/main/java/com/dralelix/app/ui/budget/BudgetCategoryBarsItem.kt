package com.dralelix.app.ui.budget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dralelix.app.core.model.BudgetSummary

/**
 * One lazy-list item that draws the category bars of the summary it was built with.
 */
internal class BudgetCategoryBarsItem(private val summary: BudgetSummary) {
    @Composable fun LazyItemScope.Content() {
        CategoryBars(summary.categories)
    }
}
