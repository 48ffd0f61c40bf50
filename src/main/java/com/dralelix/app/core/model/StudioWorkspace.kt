/*
 * Serializable workspace record whose fields all have defaults, so decoding accepts input missing
 * any of them; canEdit then stays false.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioWorkspace(
    val id: String = "",
    val name: String = "",
    val canEdit: Boolean = false,
)
