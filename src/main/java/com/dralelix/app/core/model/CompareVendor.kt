package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Vendor summary used in comparisons.
 */
@Serializable
data class CompareVendor(
    val id: String,
    val slug: String,
    val name: String,
    val avatarUrl: String? = null,
    val categoryName: String = "",
)
