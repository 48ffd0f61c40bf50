/*
 * Serializable bank and terms details; any field missing from input defaults to an empty string.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable data class InvoiceSettings(
    val bankName: String = "",
    val accountNumber: String = "",
    val accountName: String = "",
    val terms: String = "",
)
