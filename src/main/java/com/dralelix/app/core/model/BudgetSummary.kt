package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** The budget summary: the totals, the category breakdown and the optional per-guest values. */
@Serializable
data class BudgetSummary(
    val total: Long,
    val planned: Long,
    val paid: Long,
    val unpaid: Long,
    val remaining: Long,
    val overBudget: Boolean,
    val paidPercent: Double,
    val unpaidPercent: Double,
    val categories: List<BudgetCategoryLine> = emptyList(),
    val guests: Int? = null,
    val budgetPerGuest: Long? = null,
    val plannedPerGuest: Long? = null,
)
