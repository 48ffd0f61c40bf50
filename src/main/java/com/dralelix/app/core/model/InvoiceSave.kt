package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

// Invoice save payload

@Serializable
data class InvoiceSave(
    val id: String = "",
    val clientName: String,
    val clientPhone: String = "",
    val clientEmail: String = "",
    val conversationId: String = "",
    val eventDate: String = "",
    val eventLocation: String = "",
    val issueDate: String,
    val dueDate: String = "",
    val items: List<InvoiceItemSave>,
    val discount: String = "",
    val paid: String = "",
    val paymentInfo: String = "",
    val notes: String = "",
    val terms: String = "",
    val status: String = "draf",
    val scheme: String = "sekali",
    val dpMode: String = "persen",
    val dpValue: String = "",
    val dpDue: String = "",
    val t2Mode: String = "persen",
    val t2Value: String = "",
    val t2Due: String = "",
    val finalDue: String = "",
)
