package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** One page of vendor cards. */
@Serializable
data class VendorPage(
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 20,
    val hasMore: Boolean = false,
    val priceLocked: Boolean = true,
    val items: List<VendorCard> = emptyList(),
)
