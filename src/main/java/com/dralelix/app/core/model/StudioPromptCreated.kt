/*
 * Serializable pairing of a StudioPrompt with an optional note, which decodes as null when absent.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioPromptCreated(
    val prompt: StudioPrompt,
    val note: String? = null,
)
