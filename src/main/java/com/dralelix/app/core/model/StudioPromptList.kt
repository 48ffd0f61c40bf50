/*
 * Serializable list of StudioPrompt items, where a missing items field decodes as an empty list.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioPromptList(
    val items: List<StudioPrompt> = emptyList(),
)
