/*
 * Holds one prompt record as an immutable value that kotlinx.serialization can encode and decode.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Only id and target must appear in decoded input; any other absent field takes its default, such
 * as an empty string, list, false or null.
 */
@Serializable
data class StudioPrompt(
    val id: String,
    val target: String,
    val targetLabel: String = "",
    val title: String = "",
    val mainPrompt: String = "",
    val usage: String = "",
    val variations: List<String> = emptyList(),
    val source: String = "",
    val saved: Boolean = false,
    val itemId: String? = null,
    val updatedAt: String = "",
    val fullText: String = "",
)
