/*
 * Serializable conversation bundled with its messages and templates, which both default to empty
 * lists.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key "as" maps to asRole, which defaults to "client" when the key is absent.
 */
@Serializable
data class Thread(
    val conversation: Conversation,
    val messages: List<ChatMessage> = emptyList(),
    val templates: List<ChatTemplate> = emptyList(),
    @SerialName("as") val asRole: String = "client",
)
