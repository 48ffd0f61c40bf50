/*
 * Holds a package editor's fields as raw strings so text inputs can bind to them directly.
 * problem() checks the fields in order and returns the first error message. finalPrice() computes
 * the promo price for preview, and toSave() normalises the fields into a PackageSave. from() seeds
 * the form from an existing package, and Saver lets Compose keep it across state restoration as a
 * JSON string.
 */
package com.dralelix.app.core.util

import androidx.compose.runtime.saveable.Saver
import com.dralelix.app.core.model.EditablePackage
import com.dralelix.app.core.model.PackageSave
import com.dralelix.app.core.network.netJson
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Serializable
data class PackageForm(
    val name: String = "",
    val price: String = "",
    val description: String = "",
    val unitHours: String = "",
    val unitPax: String = "",
    val promoKind: String = "", // "", "diskon", "cashback"
    val promoValue: String = "",
    val isActive: Boolean = true,
    val isFeatured: Boolean = false,
    val specs: Map<String, String> = emptyMap(),
) {
    /** null kalau valid; kalau tidak, pesan error pertama. */
    fun problem(): String? {
        // A missing or non-numeric price counts as 0, so it fails the minimum-price rule below
        // instead of throwing.
        val price = price.toLongOrNull() ?: 0
        val pv = promoValue.toLongOrNull()
        // Rules are checked top to bottom, so only the first failing rule's message is returned.
        return when {
            name.trim().length < 2 -> "Isi nama paket"
            price < 1000 -> "Isi harga paket (min. Rp 1.000)"
            description.length > 600 -> "Deskripsi maksimal 600 huruf"
            promoKind == "diskon" && (pv == null || pv !in 1..MAX_DISCOUNT.toLong()) -> "Diskon 1–90%"
            // Cashback must stay strictly below the price: with price 50000, a cashback of 49000
            // passes and 50000 is rejected.
            promoKind == "cashback" && (pv == null || pv < 1000 || pv >= price) ->
                "Cashback min. Rp 1.000 & di bawah harga"
            else -> null
        }
    }

    /** Harga efektif dari diskon/cashback; null kalau promo tidak berlaku. */
    fun finalPrice(): Long? {
        val price = price.toLongOrNull() ?: return null
        val pv = promoValue.toLongOrNull() ?: return null
        return when (promoKind) {
            "diskon" -> if (pv in 1..MAX_DISCOUNT.toLong())
                // Example: price 150000 with a 15% discount gives 150000 * 85 / 100.0 = 127500.0,
                // which rounds to 127500.
                java.lang.Math.round(price * (100 - pv) / 100.0) else null
            "cashback" -> if (pv >= 1000 && pv < price) price - pv else null
            else -> null
        }
    }

    fun toSave(id: String): PackageSave {
        // A comma decimal separator becomes a dot, so "1,5" is saved as "1.5".
        val hours = unitHours.replace(',', '.')
        // A blank promo value clears the promo kind, so a kind is never saved without a value.
        val saveKind = if (promoValue.isBlank()) "" else promoKind
        // Featured is only saved for active packages.
        val saveFeatured = isFeatured && isActive
        // Spec entries with blank values are dropped before saving.
        val specs = specs.filterValues { it.isNotBlank() }
        return PackageSave(
            id = id,
            name = name.trim(),
            description = description.trim(),
            price = price,
            unitHours = hours,
            unitPax = unitPax,
            promoKind = saveKind,
            promoValue = promoValue,
            isActive = isActive,
            isFeatured = saveFeatured,
            specs = specs,
        )
    }

    companion object {
        const val MAX_DISCOUNT = 90

        /** Seed dari paket yang ada, atau form kosong kalau [p] null. */
        fun from(p: EditablePackage?, featured: Boolean): PackageForm {
            if (p == null) return PackageForm()
            // Whole-number hours are shown without a decimal (2.0 becomes "2"), and the promo
            // value is truncated to a whole number.
            return PackageForm(
                name = p.name,
                price = p.price.toString(),
                description = p.description,
                unitHours = p.unitHours?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }.orEmpty(),
                unitPax = p.unitPax?.toString().orEmpty(),
                promoKind = p.promoKind,
                promoValue = p.promoValue?.toLong()?.toString().orEmpty(),
                isActive = p.isActive,
                isFeatured = featured,
                specs = p.specs,
            )
        }

        /** Disimpan sebagai JSON; [restore] mengembalikan null kalau blob tidak bisa dibaca. */
        val Saver: Saver<PackageForm, String> = Saver(
            save = { netJson.encodeToString(it) },
            restore = { runCatching { netJson.decodeFromString<PackageForm>(it) }.getOrNull() },
        )
    }
}
