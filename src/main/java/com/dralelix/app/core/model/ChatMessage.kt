/*
 * Holds one chat message as a serializable record, where attachment may be absent and then
 * defaults to null.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessage(
    val id: String,
    val senderRole: String,
    val body: String,
    val createdAt: String,
    val attachment: ChatAttachment? = null,
)
