package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Satu catatan buku kas; id null = catatan baru. The amount goes as digits, as in InvoiceStagePayment. */
@Serializable
data class CashEntrySave(
    val id: String? = null,
    val date: String = "",
    val amount: String = "",
    val note: String = "",
)
