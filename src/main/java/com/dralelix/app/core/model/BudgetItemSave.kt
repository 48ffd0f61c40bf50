/*
 * Serializable budget item carrying amounts as text; id is optional, note defaults blank.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class BudgetItemSave(
    val id: String? = null,
    val category: String,
    val label: String,
    val estimate: String,
    val paid: String,
    val note: String = "",
)
