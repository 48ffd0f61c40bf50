/*
 * Serializable bundle pairing a vendor profile form with area names and event types.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Missing areas or event types decode as empty lists, but profile must be present.
 */
@Serializable
data class VendorProfileData(
    val profile: VendorProfileForm,
    val areas: List<String> = emptyList(),
    val eventTypes: List<EventType> = emptyList(),
)
