/*
 * Serializable wrapper for a ChatMessage list; an absent messages field decodes as empty.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class NewMessages(val messages: List<ChatMessage> = emptyList())
