/*
 * Serializable path and upload URL pair, with JPEG mime type and file name defaults.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UploadPrep(
    val path: String,
    val uploadUrl: String,
    val mime: String = "image/jpeg",
    val name: String = "foto.jpg",
)
