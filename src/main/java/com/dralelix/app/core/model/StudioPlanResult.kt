/*
 * Serializable plan result holding an id, two integers and an optional note.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when keys are absent.
 */
@Serializable
data class StudioPlanResult(
    val planId: String = "",
    val ai: Int = 0,
    val template: Int = 0,
    val note: String? = null,
)
