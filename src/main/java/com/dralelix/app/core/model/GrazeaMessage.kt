/*
 * Serializable message pairing a role with content; decoding requires both fields.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GrazeaMessage(
    val role: String,
    val content: String,
)
