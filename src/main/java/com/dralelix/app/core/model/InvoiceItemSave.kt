/*
 * Serializable invoice line holding every value, including a discount kind, as strings, with all
 * fields required when decoding.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceItemSave(
    val description: String,
    val qty: String,
    val price: String,
    val discountKind: String,
    val discount: String,
)
