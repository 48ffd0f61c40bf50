package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** A budget line item. */
@Serializable
data class BudgetItem(
    val id: String,
    val categorySlug: String,
    val label: String,
    val vendorName: String? = null,
    val vendorSlug: String? = null,
    val packageId: String? = null,
    val estimate: Long,
    val paid: Long,
    val status: String,
    val statusLabel: String = "",
    val note: String = "",
)
