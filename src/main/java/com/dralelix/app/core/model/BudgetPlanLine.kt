package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Satu baris strategi island — alokasi per gugus + best value pick-nya.
 */
@Serializable
data class BudgetPlanLine(
    val slug: String,
    val name: String,
    val percent: Double,
    val allocation: Long,
    val pick: BudgetCandidate? = null,
    val stretched: Boolean = false,
    val options: List<BudgetCandidate> = emptyList(),
    val optionCount: Int = 0,
    val cheapest: BudgetCandidate? = null,
)
