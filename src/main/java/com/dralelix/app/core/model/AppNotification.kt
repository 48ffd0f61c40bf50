package com.dralelix.app.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AppNotification — baris notifikasi.
 */
@Serializable
data class AppNotification(
    val id: String,
    val type: String,
    @SerialName("actorName") val actorName: String = "",
    @SerialName("vendorId") val vendorId: String? = null,
    @SerialName("conversationId") val conversationId: String? = null,
    val preview: String = "",
    @SerialName("createdAt") val createdAt: String = "",
    @SerialName("readAt") val readAt: String? = null,
)
