/*
 * Serializable Conversation list wrapper; input lacking items decodes to an empty list.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ConversationList(val items: List<Conversation> = emptyList())
