/*
 * Describes one chosen package with its vendor and price, serializable with kotlinx.serialization.
 */
package com.dralelix.app.core.data

import kotlinx.serialization.Serializable

@Serializable
data class ComparePick(
    val packageId: String,
    val packageName: String,
    val vendorName: String,
    val vendorSlug: String,
    val price: Long,
)
