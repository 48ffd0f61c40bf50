/*
 * Kotlinx-serializable data class carrying one required refresh token string.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequest(
    val refreshToken: String
)
