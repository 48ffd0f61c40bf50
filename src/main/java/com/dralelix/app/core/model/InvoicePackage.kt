/*
 * Describes a named, priced package, where decoding needs only id, name and price and discount and
 * cashback default to zero.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoicePackage(
    val id: String,
    val name: String,
    val price: Long,
    val discount: Int = 0,
    val cashback: Long = 0,
)
