package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** A metric input of a Studio post: key as read by StudioMetrics.value, and its label. */
@Serializable
data class StudioField(
    val key: String,
    val label: String,
)
