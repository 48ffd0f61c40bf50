/*
 * Serializable record of a user's name and role, both required strings.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeUser(
    val name: String,
    val role: String,
)
