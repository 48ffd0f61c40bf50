package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** A newly created chat. */
@Serializable
data class StartedChat(
    val id: String,
)
