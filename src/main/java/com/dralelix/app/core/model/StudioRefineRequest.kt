package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Permintaan refine dengan operasi `op`. */
@Serializable
data class StudioRefineRequest(
    val op: String,
)
