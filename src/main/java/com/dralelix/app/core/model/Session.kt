/*
 * Holds an access token, a refresh token and an expiry time as one serializable value.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Session(
    val accessToken: String,
    val refreshToken: String,
    val expiresAt: Long,
)
