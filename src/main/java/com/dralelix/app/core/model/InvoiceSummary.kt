/*
 * Carries one invoice's summary fields as an immutable serializable value.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Every property except id has a default, so kotlinx decoding accepts input missing them but fails
 * without id.
 */
@Serializable
data class InvoiceSummary(
    val id: String,
    val number: String = "",
    val clientName: String = "",
    val issueDate: String = "",
    val dueDate: String? = null,
    val eventDate: String? = null,
    val status: String = "draf",
    val statusLabel: String = "",
    val total: Long = 0,
    val paid: Long = 0,
    val balance: Long = 0,
    val overdue: Boolean = false,
)
