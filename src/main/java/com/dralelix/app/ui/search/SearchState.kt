/*
 * Holds the vendor search screen's state: the active filter, the cards loaded so far with their
 * total and page, paging and loading flags, and the last error.
 */
package com.dralelix.app.ui.search

import com.dralelix.app.core.data.VendorFilter
import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.core.network.ApiException

data class SearchState(
    val filter: VendorFilter = VendorFilter(),
    val items: List<VendorCard> = emptyList(),
    val total: Int = 0,
    val page: Int = 0,
    val hasMore: Boolean = false,
    val loading: Boolean = false,
    val error: ApiException? = null,
    /** Apakah harga masih terkunci. */
    val priceLocked: Boolean = true,
)
