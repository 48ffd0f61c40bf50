package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Vendor comparison table: the compared items, their rows and categories, and whether
 * the items span more than one category.
 */
@Serializable
data class CompareTable(
    val items: List<CompareItem> = emptyList(),
    val rows: List<CompareRow> = emptyList(),
    val categories: List<String> = emptyList(),
    val mixedCategories: Boolean = false,
)
