/*
 * Serializable counts named idea, planned, production and published, each defaulting to zero.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioCounts(
    val idea: Int = 0,
    val planned: Int = 0,
    val production: Int = 0,
    val published: Int = 0,
)
