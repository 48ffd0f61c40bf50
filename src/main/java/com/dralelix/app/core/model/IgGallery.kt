/*
 * Serializable record of a username, profile URL, IgPost items and nullable after value.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding allows any field to be missing.
 */
@Serializable
data class IgGallery(
    val username: String = "",
    val profileUrl: String = "",
    val items: List<IgPost> = emptyList(),
    val after: String? = null,
)
