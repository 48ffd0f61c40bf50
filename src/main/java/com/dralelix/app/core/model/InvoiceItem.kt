/*
 * Serializable invoice line whose defaults let decoding omit fields, leaving discount and cashback
 * null when absent.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceItem(
    val description: String = "",
    val qty: Double = 1.0,
    val price: Long = 0,
    val discount: Int? = null,
    val cashback: Long? = null,
)
