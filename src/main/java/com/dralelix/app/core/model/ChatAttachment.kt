/*
 * Serializable attachment record; missing mime, size and url decode as empty, zero and null.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatAttachment(
    val kind: String,
    val name: String,
    val mime: String = "",
    val size: Long = 0L,
    val url: String? = null,
)
