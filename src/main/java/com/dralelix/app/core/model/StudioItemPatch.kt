package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Partial update for a studio item. */
@Serializable
data class StudioItemPatch(
    val title: String? = null,
    val hook: String? = null,
    val angle: String? = null,
    val cta: String? = null,
    val caption: String? = null,
    val hashtags: String? = null,
    val date: String? = null,
)
