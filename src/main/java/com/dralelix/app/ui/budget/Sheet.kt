package com.dralelix.app.ui.budget

import com.dralelix.app.core.model.BudgetItem

/** Overlay sheets of the budget screen. */
private sealed interface Sheet {
    /**
     * Data objects, so equality and toString come from the name alone.
     */
    data object Packages : Sheet

    data object Settings : Sheet

    /** Sheet for a single budget item. */
    data class Item(
        val item: BudgetItem?,
    ) : Sheet
}
