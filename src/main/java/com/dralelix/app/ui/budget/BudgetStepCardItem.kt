package com.dralelix.app.ui.budget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dralelix.app.core.model.BudgetData

// ----------------------- langkah 1: kartu tunggal -----------------------

private class BudgetStepCardItem(
    private val data: BudgetData,
    private val vm: BudgetViewModel,
) {
    private val LazyItemScope.invoke: @Composable ()->Unit get() = {
        Card16 {
            // with brings the member extension into scope; the ColumnScope receiver comes from
            // Card16's content.
            with(BudgetStepCardContent(data, vm)) { invoke() }
        }
    }
}
