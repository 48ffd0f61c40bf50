/*
 * Serializable inbox entry; createdAt has a default, so input without it still decodes.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GrazeaInboxItem(
    val id: String,
    val body: String,
    val createdAt: String = "",
)
