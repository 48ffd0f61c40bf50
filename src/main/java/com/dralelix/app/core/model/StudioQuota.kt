package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Kuota: batas, terpakai, dan sisa. */
@Serializable
data class StudioQuota(
    val limit: Int = 0,
    val used: Int = 0,
    val left: Int = 0,
)
