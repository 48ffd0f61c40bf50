/*
 * Serializable review record; all five fields are required, and createdAt stays a plain unparsed
 * string.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ReviewItem(
    val id: String,
    val clientName: String,
    val rating: Int,
    val body: String,
    val createdAt: String
)
