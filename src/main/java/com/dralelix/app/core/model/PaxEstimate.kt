package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Pax price estimate. */
@Serializable
data class PaxEstimate(
    val price: Double,
    val scaled: Boolean = false,
    val capacityOk: Boolean? = null,
    val note: String = "",
)
