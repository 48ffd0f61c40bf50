/*
 * Groups an optional HomeUser, a vendor count and lists of vendor and article cards; the defaults
 * let kotlinx.serialization decode input that leaves any field out.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Home(
    val user: HomeUser? = null,
    val vendorCount: Int = 0,
    val featured: List<VendorCard> = emptyList(),
    val newest: List<VendorCard> = emptyList(),
    val articles: List<ArticleCard> = emptyList(),
)
