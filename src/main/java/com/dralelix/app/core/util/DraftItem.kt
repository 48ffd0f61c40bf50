/*
 * Holds one editable draft line as raw text and works out quantity, unit price and the discounted
 * total from that text on every read.
 */
package com.dralelix.app.core.util

import kotlinx.serialization.Serializable
import kotlin.math.roundToLong

// Satu baris item draf. Angka disimpan sebagai teks; total dihitung dari
// nilai terurai (baris kosong = 0).
@Serializable
data class DraftItem(
    val description: String = "",
    val qty: String = "1",
    val price: String = "",
    val discountKind: String = "persen", // "persen" | "cashback"
    val discount: String = "",
) {
    /**
     * A comma is read as the decimal point, so "2,5" gives 2.5. Text that cannot be parsed gives
     * 0, and the result is clamped to 0..10000.
     */
    val qtyValue: Double get() = qty.replace(',', '.').toDoubleOrNull()?.coerceIn(0.0, 10_000.0) ?: 0.0
    val priceValue: Long get() = price.filter { it.isDigit() }.toLongOrNull() ?: 0L

    // Total item sesudah diskon.
    fun lineTotal(): Long {
        val gross = qtyValue * priceValue
        val minus = if (discountKind == "cashback") {
            val cb = discount.filter { it.isDigit() }.toLongOrNull() ?: 0L
            // Cashback is capped at the gross, so 3 x 1000 with cashback 5000 gives 0.
            maxOf(gross.roundToLong() - minOf(cb, gross.roundToLong()), 0L)
        } else {
            // Any other kind is a rounded percentage clamped to 0..100, so 3000 with "10" gives
            // 2700.
            val pct = (discount.replace(',', '.').toDoubleOrNull() ?: 0.0).roundToLong().coerceIn(0L, 100L)
            maxOf((gross * (1.0 - pct / 100.0)).roundToLong(), 0L)
        }
        return minus
    }
}
