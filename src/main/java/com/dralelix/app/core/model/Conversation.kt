package com.dralelix.app.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A conversation row: top-level row fields plus an optional [client] contact
 * block. The serialized `as` field is exposed as [asRole].
 */
@Serializable
data class Conversation(
    val id: String,
    val vendorId: String = "",
    val vendorName: String = "",
    val vendorSlug: String = "",
    val clientName: String = "",
    val status: String = "baru",
    val lastMessageAt: String = "",
    val lastMessage: String = "",
    val unread: Boolean = false,
    val client: ClientContact? = null,
    @SerialName("as") val asRole: String = "client",
)
