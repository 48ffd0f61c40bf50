package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Editable fields of a vendor profile.
 */
@Serializable
data class VendorProfileForm(
    val name: String = "",
    val area: String = "",
    val areas: List<String> = emptyList(),
    val about: String = "",
    val whatsapp: String = "",
    val instagram: String = "",
    val tiktok: String = "",
    val youtube: String = "",
    val sinceYear: Int? = null,
    val google: String = "",
    val tags: List<String> = emptyList(),
    val eventTypes: List<String> = emptyList(),
    val categoryName: String = "",
    /** External booking URLs; null when not set. */
    val bookingLinks: List<String>? = null,
)
