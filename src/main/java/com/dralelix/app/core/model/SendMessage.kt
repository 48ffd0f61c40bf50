/*
 * Serializable message of peran and body; attachment is optional and decodes as null when absent.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SendMessage(
    val peran: String,
    val body: String,
    val attachment: SendAttachment? = null,
)
