/*
 * Serializable acknowledgement: if fields are missing, ok decodes as true and message as null.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class OkResponse(
    val ok: Boolean = true,
    val message: String? = null,
)
