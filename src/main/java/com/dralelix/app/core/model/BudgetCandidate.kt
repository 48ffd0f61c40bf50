package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Budget Recommender row (harga sebagai Long).
 */
@Serializable
data class BudgetCandidate(
    val vendorSlug: String,
    val vendorName: String,
    val area: String = "",
    val ratingAvg: Double = 0.0,
    val reviewCount: Int = 0,
    val packageId: String,
    val packageName: String,
    val price: Long,
    val basePrice: Long = 0L,
    val paxNote: String = "",
)
