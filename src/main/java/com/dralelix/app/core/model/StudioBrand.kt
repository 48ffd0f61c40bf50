/*
 * Serializable percent, pillar count and quick-fill flag, defaulting to zero and false.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioBrand(
    val percent: Int = 0,
    val pillars: Int = 0,
    val canQuickFill: Boolean = false,
)
