/*
 * Holds the invoice editor's form as raw strings and turns it into money figures, a payment plan
 * and a save payload. totals() parses amounts and sums the valid items, and plan() builds the
 * payment stages from that total. problem() runs field checks in order and ends with plan()'s
 * message, and toSave() normalizes the fields for saving. The companion loads a stored invoice
 * into a draft and keeps drafts across screen recreation as JSON.
 */
package com.dralelix.app.core.util

import androidx.compose.runtime.saveable.Saver
import com.dralelix.app.core.model.InvoiceDetail
import com.dralelix.app.core.model.InvoiceItemSave
import com.dralelix.app.core.model.InvoiceSave
import com.dralelix.app.core.model.PlanStep
import com.dralelix.app.core.network.netJson
import kotlin.math.roundToLong
import kotlinx.serialization.Serializable

// draft pembuatan/edit invoice di editor — item, potongan, & termin per skema pembayaran
@Serializable
data class InvoiceDraft(
    val clientName: String = "",
    val clientPhone: String = "",
    val clientEmail: String = "",
    val conversationId: String = "",
    val eventDate: String = "",
    val eventLocation: String = "",
    val issueDate: String = "",
    val dueDate: String = "",
    val items: List<DraftItem> = listOf(DraftItem()),
    val discount: String = "",         // potongan total invoice
    val paid: String = "",             // sudah dibayar
    val paymentInfo: String = "",
    val notes: String = "",
    val terms: String = "",
    // skema pembayaran: "sekali" | "dp" | "termin"
    val scheme: String = "sekali",
    // DP
    val dpMode: String = "persen",
    val dpValue: String = "30",
    val dpDue: String = "",
    // pembayaran ke-2 — hanya dipakai saat skema "termin"
    val t2Mode: String = "persen",
    val t2Value: String = "40",
    val t2Due: String = "",
    val finalDue: String = "",         // jatuh tempo pelunasan
) {
    /**
     * Keeps only digits, so "Rp 1.500.000" gives 1500000 and "-5" gives 5; blank input, or more
     * digits than a Long holds, gives 0.
     */
    private fun money(s: String): Long = s.filter(Char::isDigit).toLongOrNull() ?: 0L
    /**
     * Items with a blank description or a non-positive quantity are left out of totals, validation
     * and saving alike.
     */
    private val validItems get() = items.filter { it.description.isNotBlank() && it.qtyValue > 0 }

    /**
     * Example: subtotal 1,000,000, discount "1.200.000" and paid "300000" give a discount clamped
     * to 1,000,000, a total of 0 and a remaining amount of 0.
     */
    fun totals(): DraftTotals {
        // gross is quantity times price per item with no per-item discount, while subtotal uses
        // each item's own lineTotal().
        val gross = validItems.sumOf { (it.qtyValue * it.priceValue).roundToLong() }
        val subtotal = validItems.sumOf { it.lineTotal() }
        val disc = money(discount).coerceIn(0L, subtotal)
        val total = subtotal - disc
        val paidInit = money(paid).coerceAtLeast(0L)
        return DraftTotals(gross, subtotal, disc, total, paidInit, (total - paidInit).coerceAtLeast(0L))
    }

    /**
     * "nominal" reads raw as a plain amount; any other mode reads a percentage that may use a
     * decimal comma, clamped to 0–100, so "12,5" of 2,000,000 gives 250,000.
     */
    private fun stageAmount(mode: String, raw: String, total: Long): Long =
        if (mode == "nominal") money(raw)
        else (total * (raw.replace(',', '.').toDoubleOrNull() ?: 0.0).coerceIn(0.0, 100.0) / 100.0).roundToLong()

    /** Rencana termin per skema. Kembalikan pesan masalah (null=ok) + rincian tagihannya. */
    fun plan(): Pair<String?, List<PlanStep>> {
        // The "sekali" scheme, or any unrecognized value, has no plan and no problem.
        if (scheme != "dp" && scheme != "termin") return null to emptyList()
        val total = totals().total
        val dp = stageAmount(dpMode, dpValue, total)
        val t2 = if (scheme == "termin") stageAmount(t2Mode, t2Value, total) else 0L
        // Due dates keep stage order and blanks are dropped, so an unset stage neither fails the
        // checks nor breaks the ordering test.
        val dues = listOf(dpDue, if (scheme == "termin") t2Due else "", finalDue).filter { it.isNotBlank() }
        // The first failing rule wins; the date rules compare yyyy-MM-dd strings lexically, which
        // matches calendar order for that shape.
        val problem = when {
            dp <= 0L -> "Isi nominal atau persen DP"
            scheme == "termin" && t2 <= 0L -> "Isi nominal atau persen pembayaran ke-2"
            // The earlier stages must leave a positive final payment: a total of 10,000,000 with
            // 30% and 40% leaves 3,000,000, but 60% and 40% is rejected.
            dp + t2 >= total -> if (scheme == "termin") "DP + pembayaran ke-2 harus lebih kecil dari total" else "DP harus lebih kecil dari total"
            dues.any { !(DATE.matches(it) && it >= issueDate) } -> "Jatuh tempo termin tidak boleh sebelum tanggal invoice"
            dues.zipWithNext().any { (a, b) -> b < a } -> "Urutan jatuh tempo: DP → ke-2 → pelunasan"
            else -> null
        }
        // Steps are built even when a problem is found, so the breakdown is returned alongside the
        // message.
        val steps = buildList {
            add(PlanStep("dp", dp, dpDue))
            if (scheme == "termin") add(PlanStep("termin2", t2, t2Due))
            add(PlanStep("pelunasan", (total - dp - t2).coerceAtLeast(0L), finalDue))
        }
        return problem to steps
    }

    /** Validasi ringan sebelum submit; null = aman. */
    fun problem(): String? {
        val t = totals()
        // Only the first failing check's message is returned; when all pass, the plan's message
        // decides.
        return when {
            clientName.isBlank() -> "Isi nama klien"
            clientEmail.isNotBlank() && !EMAIL.matches(clientEmail.trim()) -> "Format email klien tidak valid"
            !DATE.matches(issueDate) -> "Isi tanggal invoice"
            eventDate.isNotBlank() && !DATE.matches(eventDate) -> "Tanggal acara tidak valid"
            dueDate.isNotBlank() && (!DATE.matches(dueDate) || dueDate < issueDate) -> "Jatuh tempo tidak boleh sebelum tanggal invoice"
            validItems.isEmpty() -> "Tambahkan minimal satu item"
            validItems.size > 30 -> "Maksimal 30 item"
            // Compares the raw amounts, because totals() clamps the discount and would hide the
            // excess.
            money(discount) > t.subtotal -> "Diskon melebihi subtotal"
            money(paid) > t.total -> "Jumlah dibayar melebihi total"
            else -> plan().first
        }
    }

    /**
     * Amounts are reduced to their digits, and the single due date is kept only for "sekali",
     * since plan stages carry their own dates.
     */
    fun toSave(id: String, status: String) = InvoiceSave(
        id = id,
        clientName = clientName.trim(),
        clientPhone = clientPhone.trim(),
        clientEmail = clientEmail.trim(),
        conversationId = conversationId,
        eventDate = eventDate,
        eventLocation = eventLocation.trim(),
        issueDate = issueDate,
        dueDate = if (scheme == "sekali") dueDate else "",
        items = validItems.map { InvoiceItemSave(it.description.trim(), it.qty.replace(',', '.'), it.priceValue.toString(), it.discountKind, it.discount) },
        discount = money(discount).toString(),
        paid = money(paid).toString(),
        paymentInfo = paymentInfo.trim(),
        notes = notes.trim(),
        terms = terms.trim(),
        status = status,
        scheme = scheme,
        dpMode = dpMode, dpValue = dpValue, dpDue = dpDue,
        t2Mode = t2Mode, t2Value = t2Value, t2Due = t2Due, finalDue = finalDue,
    )

    companion object {
        // DATE checks only the yyyy-MM-dd shape, not that the day exists; EMAIL requires one @ and
        // a later dot, with no spaces.
        private val DATE = Regex("^\\d{4}-\\d{2}-\\d{2}$")
        private val EMAIL = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")
        // bertahan lewat recreate layar — disimpan sebagai JSON; gagal decode = null
        val Saver: Saver<InvoiceDraft, String> = Saver(
            save = { netJson.encodeToString(serializer(), it) },
            restore = { runCatching { netJson.decodeFromString(serializer(), it) }.getOrNull() },
        )
        // muat invoice eksisting ke draft untuk edit.
        // Tanpa tahap DP di rencana, skema tetap "sekali".
        fun from(d: InvoiceDetail): InvoiceDraft {
            val base = InvoiceDraft(
                clientName = d.clientName, clientPhone = d.clientPhone, clientEmail = d.clientEmail,
                conversationId = d.conversationId.orEmpty(), eventDate = d.eventDate.orEmpty(),
                eventLocation = d.eventLocation, issueDate = d.issueDate, dueDate = d.dueDate ?: "",
                items = d.items.map {
                    // Whole quantities print without a fraction, so 2.0 becomes "2" while 1.5
                    // stays "1.5".
                    val q = if (it.qty % 1.0 == 0.0) it.qty.toLong().toString() else it.qty.toString()
                    // A positive cashback takes precedence over a percentage discount; a zero or
                    // missing discount becomes blank.
                    if ((it.cashback ?: 0L) > 0L)
                        DraftItem(it.description, q, it.price.toString(), "cashback", it.cashback.toString())
                    else
                        DraftItem(it.description, q, it.price.toString(), "persen", it.discount?.takeIf { v -> v > 0 }?.toString() ?: "")
                }.ifEmpty { listOf(DraftItem()) },
                discount = d.discount.takeIf { it > 0 }?.toString() ?: "",
                paid = d.paid.takeIf { it > 0 }?.toString() ?: "",
                paymentInfo = d.paymentInfo, notes = d.notes, terms = d.terms,
            )
            // Stage amounts load in nominal mode, so saved amounts reappear exactly. Without a
            // second stage, t2 keeps its defaults, and the final due date falls back to the
            // invoice due date.
            val dp = d.plan.firstOrNull { it.stage == "dp" }
            return if (dp != null) {
                val t2 = d.plan.firstOrNull { it.stage == "termin2" }
                val final = d.plan.firstOrNull { it.stage == "pelunasan" }
                base.copy(
                    scheme = if (t2 != null) "termin" else "dp",
                    dpMode = "nominal", dpValue = dp.amount.toString(), dpDue = dp.dueDate ?: "",
                    t2Mode = if (t2 != null) "nominal" else "persen",
                    t2Value = t2?.amount?.toString() ?: "40",
                    t2Due = t2?.dueDate ?: "",
                    finalDue = final?.dueDate ?: d.dueDate ?: "",
                )
            } else base
        }
    }
}
