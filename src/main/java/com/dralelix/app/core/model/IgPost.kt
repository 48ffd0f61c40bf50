/*
 * Serializable post record: id and thumb are required, and any missing fields take their defaults.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class IgPost(
    val id: String,
    val type: String = "image",
    val thumb: String,
    val images: List<String> = emptyList(),
    val permalink: String? = null,
)
