/*
 * Serializable field description; missing type decodes as "text", missing unit as null.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SpecField(
    val key: String,
    val label: String,
    val type: String = "text",
    val unit: String? = null,
)
