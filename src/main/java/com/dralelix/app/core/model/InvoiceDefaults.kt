package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Isi default invoice. Semua opsional. */
@Serializable
data class InvoiceDefaults(
    val issueDate: String = "",
    val paymentInfo: String = "",
    val terms: String = "",
)
