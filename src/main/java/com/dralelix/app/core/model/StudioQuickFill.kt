package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Opsi quick-fill: jumlah langkah dan pilar. */
@Serializable
data class StudioQuickFill(
    val steps: Int = 0,
    val pillars: Boolean = false,
)
