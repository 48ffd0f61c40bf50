/*
 * Serializable client record; phone and email default to empty strings when absent.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceClient(
    val id: String,
    val name: String,
    val phone: String = "",
    val email: String = "",
)
