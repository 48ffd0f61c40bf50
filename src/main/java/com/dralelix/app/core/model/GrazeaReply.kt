/*
 * Serializable reply text; source, isAi and name use their defaults when omitted.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GrazeaReply(
    val reply: String,
    val source: String = "ai",
    val isAi: Boolean = true,
    val name: String = "Grazea",
)
