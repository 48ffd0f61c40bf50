/*
 * Serializable result with a success flag that defaults to true, plus optional message and text.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceShared(
    val ok: Boolean = true,
    val message: String? = null,
    val text: String? = null
)
