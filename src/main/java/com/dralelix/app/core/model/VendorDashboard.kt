/*
 * Holds one vendor's dashboard data for kotlinx serialization.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if vendor is missing; other absent fields take their defaults.
 */
@Serializable
data class VendorDashboard(
    val siteUrl: String = "",
    val studio: Boolean = false,
    val vendor: DashVendor,
    val stats: VendorStats? = null,
    val chats: List<DashChat> = emptyList()
)
