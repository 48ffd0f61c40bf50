/*
 * Serializable request pairing a creative kind with a mode; both are required strings.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioCreativeRequest(
    val kind: String,
    val mode: String,
)
