/*
 * Serializable selection of package ids with a Long total, event type and optional guest count.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class BudgetAdviceApply(
    val packageIds: List<String>,
    val total: Long,
    val eventType: String,
    val guests: Int? = null,
)
