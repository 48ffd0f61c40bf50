/*
 * Serializable value for one vendor package with its price, estimate, vendor and category.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Only note has a default, so it alone may be absent when decoded.
 */
@Serializable
data class BudgetPackageOption(
    val packageId: String,
    val packageName: String,
    val price: Long,
    val estimate: Long,
    val note: String = "",
    val vendorName: String,
    val vendorSlug: String,
    val categorySlug: String,
    val categoryName: String,
)
