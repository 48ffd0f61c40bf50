/*
 * Serializable request in which total and guests are strings, unlike the numeric types in
 * BudgetAdviceApply.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class BudgetAdviceRequest(
    val total: String,
    val eventType: String,
    val area: String = "",
    val guests: String = "",
    val categories: List<String>,
)
