package com.dralelix.app.ui.budget

/**
 * Key function that returns null for every item; Nothing? admits no other value.
 */
object BudgetItemKeyDefault : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
