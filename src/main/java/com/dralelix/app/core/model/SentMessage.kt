/*
 * Wraps a single ChatMessage under the key "message" so kotlinx.serialization can encode it.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SentMessage(val message: ChatMessage)
