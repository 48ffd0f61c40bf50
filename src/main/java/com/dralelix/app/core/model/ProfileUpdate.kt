/*
 * Serializable profile payload where name and phone are required, social handles default to empty,
 * and consent defaults to false.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ProfileUpdate(
    val name: String,
    val phone: String,
    val instagram: String = "",
    val tiktok: String = "",
    val consent: Boolean = false,
)
