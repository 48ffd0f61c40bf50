/*
 * Serializable data holding a file's path, name, MIME type and size, carried by SendMessage.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SendAttachment(
    val path: String,
    val name: String,
    val mime: String,
    val size: Long,
)
