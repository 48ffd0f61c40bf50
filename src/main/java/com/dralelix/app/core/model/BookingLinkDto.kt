package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** A vendor's booking link, with its label when it has one. */
@Serializable
data class BookingLinkDto(
    val url: String,
    val label: String = "",
)
