package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** A content kind: a key, a display label and an optional hint. */
@Serializable
data class StudioKind(
    val key: String,
    val label: String,
    val hint: String = "",
)
