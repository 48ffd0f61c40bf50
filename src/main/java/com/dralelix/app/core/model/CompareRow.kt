/*
 * Serializable row holding a key, label and cells; kind defaults to "summary" and cells to an
 * empty list.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CompareRow(
    val key: String,
    val label: String,
    val kind: String = "summary",
    val cells: List<CompareCell> = emptyList(),
)
