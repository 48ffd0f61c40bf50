package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Kotak masuk Grazea; the banner shows while unread > 0. */
@Serializable
data class GrazeaInbox(
    val unread: Int = 0,
    val items: List<GrazeaInboxItem> = emptyList(),
)
