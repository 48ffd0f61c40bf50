/*
 * Serializable wrapper holding one status string for kotlinx.serialization encoding and decoding.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StatusUpdate(val status: String)
