/*
 * Serializable body carrying only the done flag, which has no default, so decoding requires it.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioTaskRequest(
    val done: Boolean,
)
