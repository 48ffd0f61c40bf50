/*
 * Serializable invoice record with a required id; created falls back to false when the input omits
 * it.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SavedInvoice(
    val id: String,
    val created: Boolean = false
)
