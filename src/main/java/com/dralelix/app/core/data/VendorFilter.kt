/*
 * Holds the customer vendor grid's filter and sort choices as an immutable value whose defaults
 * mean no filtering.
 */
package com.dralelix.app.core.data

/**
 * Filter + sort state for the customer vendor grid.
 */
data class VendorFilter(
    val query: String = "",
    val categories: Set<String> = emptySet(),
    val areas: Set<String> = emptySet(),
    val eventType: String? = null,
    val minPrice: Long? = null,
    val maxPrice: Long? = null,
    val minRating: Double? = null,
    val sort: String = "rekomendasi",
) {
    /**
     * Counts selected categories and areas, each set optional bound and a non-default sort, but
     * never the query; two categories plus a minimum rating gives 3.
     */
    val activeCount: Int
        get() = categories.size + areas.size +
            listOfNotNull(eventType, minPrice, maxPrice, minRating).size +
            (if (sort != "rekomendasi") 1 else 0)
}
