/*
 * Bundles one budget's settings, items, summary and lookup lists into a single serializable
 * record.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Only budget and summary are required; the other fields default to empty, so decoding tolerates
 * input that omits them.
 */
@Serializable
data class BudgetData(
    val budget: BudgetSettings,
    val items: List<BudgetItem> = emptyList(),
    val summary: BudgetSummary,
    val eventTypes: List<NamedRef> = emptyList(),
    val categories: List<NamedRef> = emptyList(),
    val areas: List<String> = emptyList(),
    val guide: Map<String, Map<String, Double>> = emptyMap(),
)
