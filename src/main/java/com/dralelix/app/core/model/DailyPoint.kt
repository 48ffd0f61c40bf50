/*
 * Serializable per-date record of three integer counts, each zero when absent from input.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DailyPoint(
    val date: String, val profile: Int = 0, val pricelist: Int = 0, val portfolio: Int = 0
)
