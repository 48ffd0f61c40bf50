/*
 * Holds one invoice's full data as an immutable value that kotlinx.serialization can encode and
 * decode, with nested items, totals, plan, schedule and payment records.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Only id is required when decoding. Every other missing key takes its default, such as status
 * "draf", scheme "sekali", zero discount and paid, empty lists, and null for the nullable dates,
 * conversationId and nextStage.
 */
@Serializable
data class InvoiceDetail(
    val id: String,
    val number: String = "",
    val clientName: String = "",
    val clientPhone: String = "",
    val clientEmail: String = "",
    val conversationId: String? = null,
    val eventDate: String? = null,
    val eventLocation: String = "",
    val issueDate: String = "",
    val dueDate: String? = null,
    val items: List<InvoiceItem> = emptyList(),
    val discount: Long = 0,
    val paid: Long = 0,
    val paymentInfo: String = "",
    val notes: String = "",
    val terms: String = "",
    val status: String = "draf",
    val statusLabel: String = "",
    val overdue: Boolean = false,
    val totals: InvoiceTotals = InvoiceTotals(),
    val link: String = "",
    val plan: List<PlanStep> = emptyList(),
    val scheme: String = "sekali",
    val schemeLabel: String = "",
    val schedule: List<ScheduleRow> = emptyList(),
    val payments: List<PaymentRecord> = emptyList(),
    val nextStage: NextStage? = null,
)
