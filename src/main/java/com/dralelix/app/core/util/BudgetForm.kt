/*
 * Cleans and validates budget form text and maps the user's package choices onto budget advice.
 * Numeric fields go through digits and money, which drop symbols and turn empty input into 0. The
 * error checks return a message to show, or null when the input is acceptable. Choices map a plan
 * line's slug to a package id; initialChoice seeds them and chosen and picks resolve them back to
 * candidates.
 */
package com.dralelix.app.core.util

import com.dralelix.app.core.model.BudgetAdvice
import com.dralelix.app.core.model.BudgetCandidate
import com.dralelix.app.core.model.BudgetPackageOption
import com.dralelix.app.core.model.BudgetPlanLine

object BudgetForm {
    private const val MAX_MONEY = 100_000_000_000L
    const val MAX_GUESTS = 100_000

    /**
     * For example "Rp 001.500" gives "1500" and "000" gives an empty string, and keeping at most
     * twelve digits means the result always fits in a Long.
     */
    fun digits(input: String): String =
        input.filter { it.isDigit() }.trimStart('0').take(12)

    fun money(input: String): Long = digits(input).toLongOrNull() ?: 0L

    fun settingsError(total: String, guests: String): String? {
        val totalValue = money(total)
        // Twelve digits can exceed MAX_MONEY, so the upper bound is checked here as well.
        if (totalValue <= 0L || totalValue > MAX_MONEY) return "Isi total budget dalam rupiah."
        val guestDigits = digits(guests)
        // A blank guest count is accepted, and only a count that is given is range-checked.
        if (guestDigits.isNotEmpty() && (guestDigits.toLong() !in 1L..MAX_GUESTS.toLong())) return "Jumlah tamu antara 1 dan 100.000."
        return null
    }

    fun itemError(category: String, label: String, estimate: String, paid: String): String? {
        if (category.isBlank()) return "Pilih kategori."
        if (label.isBlank() || label.length > 120) return "Isi nama pengeluaran."
        if (money(estimate) <= 0L) return "Isi perkiraan harga."
        if (money(paid) > MAX_MONEY) return "Jumlah dibayar tidak valid."
        return null
    }

    fun defaultCategories(guide: Map<String, Map<String, Double>>, eventType: String): List<String> =
        guide[eventType].orEmpty().entries.sortedByDescending { it.value }.map { it.key }

    fun initialChoice(advice: BudgetAdvice): Map<String, String?> =
        advice.lines.associate { it.slug to it.pick?.packageId }

    fun chosen(line: BudgetPlanLine, choice: Map<String, String?>): BudgetCandidate? {
        val id = choice[line.slug] ?: return null
        // Falls back to the line's pick when the stored id is not among its options.
        return line.options.firstOrNull { it.packageId == id } ?: line.pick?.takeIf { it.packageId == id }
    }

    fun picks(advice: BudgetAdvice, choice: Map<String, String?>): List<BudgetCandidate> =
        advice.lines.mapNotNull { chosen(it, choice) }

    fun grouped(options: List<BudgetPackageOption>): List<Pair<String, List<BudgetPackageOption>>> =
        options.groupBy { it.categoryName }.toList()
}
