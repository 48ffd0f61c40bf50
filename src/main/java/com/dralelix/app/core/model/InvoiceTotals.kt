package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Server-side totals of an invoice, the same figures as the editor's DraftTotals. */
@Serializable
data class InvoiceTotals(
    val gross: Long = 0,
    val subtotal: Long = 0,
    val discount: Long = 0,
    val total: Long = 0,
    val paid: Long = 0,
    val balance: Long = 0,
)
