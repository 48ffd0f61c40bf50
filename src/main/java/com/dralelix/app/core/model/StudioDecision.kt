/*
 * Serializable holder for one decision string, which has no default and must be present when
 * decoding.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioDecision(
    val decision: String,
)
