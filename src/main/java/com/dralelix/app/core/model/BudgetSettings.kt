/*
 * Serializable value holding an event type, an optional date, a total and an optional guest count.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class BudgetSettings(
    val eventType: String = "wedding",
    val eventDate: String? = null,
    val total: Long = 0,
    val guests: Int? = null,
)
