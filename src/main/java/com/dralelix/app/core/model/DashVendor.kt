/*
 * Holds one vendor's dashboard data as an immutable kotlinx-serializable value, where only id,
 * slug, name and status must be supplied.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * When decoding, absent keys take their defaults, so a missing plan becomes "gratis" and missing
 * counts become 0.
 */
@Serializable
data class DashVendor(
    val id: String,
    val slug: String,
    val name: String,
    val status: String,
    val rejectionReason: String? = null,
    val plan: String = "gratis",
    val planName: String = "",
    val planUntil: String? = null,
    val ratingAvg: Double = 0.0,
    val reviewCount: Int = 0,
    val avatarUrl: String? = null,
    val portfolioCount: Int = 0,
    val strength: Strength = Strength(),
)
