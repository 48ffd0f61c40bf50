/*
 * Serializable category record; a missing group decodes as an empty string.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val slug: String,
    val name: String,
    val group: String = "",
)
