/*
 * Holds one vendor's full profile as a kotlinx.serialization record: identity, category, areas,
 * rating, links, packages, portfolio, Instagram gallery and reviews, with nested lists typed by
 * other model classes.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Only id, slug and name have no default, so decoding fails without them; any other absent key
 * takes its default, leaving pricelistLocked true and sinceYear 0.
 */
@Serializable
data class VendorDetail(
    val id: String,
    val slug: String,
    val name: String,
    val categorySlug: String = "",
    val categoryName: String = "",
    val area: String = "",
    val areas: List<String> = emptyList(),
    val ratingAvg: Double = 0.0,
    val reviewCount: Int = 0,
    val avatarUrl: String? = null,
    val bannerUrl: String? = null,
    val startingPrice: Long? = null,
    val tags: List<String> = emptyList(),
    val eventTypes: List<String> = emptyList(),
    val about: String = "",
    val sinceYear: Int = 0,
    val responseTimeHours: Double? = null,
    val instagram: String? = null,
    val tiktok: String? = null,
    val youtube: String? = null,
    val googleMapsUrl: String? = null,
    val bookingLinks: List<BookingLinkDto> = emptyList(),
    val whatsapp: String = "",
    val packages: List<VendorPackage> = emptyList(),
    val featuredPackageId: String? = null,
    val portfolio: List<PortfolioItem> = emptyList(),
    val igGallery: IgGallery? = null,
    val reviews: List<ReviewItem> = emptyList(),
    val pricelistLocked: Boolean = true,
)
