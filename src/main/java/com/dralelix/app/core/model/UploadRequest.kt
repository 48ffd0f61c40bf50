/*
 * Serializable upload description carrying peran, name, mime type and a Long size.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UploadRequest(
    val peran: String,
    val name: String,
    val mime: String,
    val size: Long,
)
