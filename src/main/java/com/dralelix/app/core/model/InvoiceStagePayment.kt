/*
 * Serializable stage payment with amount and date kept as strings; note is optional when decoding.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceStagePayment(
    val stage: String,
    val amount: String,
    val date: String,
    val note: String = "",
)
