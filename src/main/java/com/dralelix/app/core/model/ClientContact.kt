package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** The client's contact block of a conversation, as the vendor side sees it. */
@Serializable
data class ClientContact(
    val name: String = "",
    val phone: String = "",
    val email: String = "",
)
