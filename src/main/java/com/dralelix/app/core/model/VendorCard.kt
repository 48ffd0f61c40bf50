package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

// Ringkasan vendor untuk kartu daftar.
@Serializable
data class VendorCard(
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
    val plan: String = "gratis",
    val featured: Boolean = false
)
