// Part of the stand-in for the mobile API server: each user's budget (settings and items) kept in
// memory; the summary and the category lines against the guide are computed on every read.
package com.dralelix.stub

import com.dralelix.app.core.model.BudgetAdviceApply
import com.dralelix.app.core.model.BudgetCategoryLine
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.core.model.BudgetItem
import com.dralelix.app.core.model.BudgetItemSave
import com.dralelix.app.core.model.BudgetPackageOption
import com.dralelix.app.core.model.BudgetPackageOptions
import com.dralelix.app.core.model.BudgetSettings
import com.dralelix.app.core.model.BudgetSummary
import com.dralelix.app.core.model.NamedRef
import com.dralelix.app.core.model.OkResponse
import com.dralelix.app.core.model.PackageRef
import java.time.LocalDate
import okhttp3.mockwebserver.MockResponse

internal class Budget(var settings: BudgetSettings = BudgetSettings(), val items: MutableList<BudgetItem> = mutableListOf())

private const val MAX_MONEY = 100_000_000_000L

private fun StubServer.budgetOf(c: Call) = budgets.getOrPut(c.me.id) { Budget() }

private fun pct(part: Long, whole: Long) = if (whole > 0) Math.round(part * 1000.0 / whole) / 10.0 else 0.0

internal fun digits(s: String) = s.filter { it.isDigit() }.trimStart('0').take(12).toLongOrNull() ?: 0L

private fun StubServer.item(id: String?, category: String, label: String, estimate: Long, paid: Long, note: String = "",
                            vendor: SeedVendor? = null, packageId: String? = null): BudgetItem {
    val (status, statusLabel) = when {
        paid <= 0 -> "belum" to "Belum dibayar"
        paid < estimate -> "dp" to "Sebagian dibayar"
        else -> "lunas" to "Lunas"
    }
    return BudgetItem(id ?: newId("b"), category, label, vendor?.name, vendor?.slug, packageId, estimate, paid, status, statusLabel, note)
}

internal fun StubServer.budget(c: Call): MockResponse {
    val b = budgetOf(c)
    val s = b.settings
    val planned = b.items.sumOf { it.estimate }
    val paid = b.items.sumOf { it.paid }
    val guide = seed.guide[s.eventType].orEmpty()
    val slugs = guide.entries.sortedByDescending { it.value }.map { it.key } + b.items.map { it.categorySlug }.filter { it !in guide }.distinct()
    val lines = slugs.map { slug ->
        val mine = b.items.filter { it.categorySlug == slug }
        val linePlanned = mine.sumOf { it.estimate }
        val guideAmount = guide[slug]?.let { Math.round(s.total * it / 100) }
        BudgetCategoryLine(slug, catName(slug), linePlanned, mine.sumOf { it.paid }, pct(linePlanned, if (s.total > 0) s.total else planned),
            guide[slug], guideAmount, guideAmount != null && s.total > 0 && linePlanned > guideAmount)
    }
    val summary = BudgetSummary(
        s.total, planned, paid, planned - paid, s.total - planned, s.total > 0 && planned > s.total, pct(paid, planned),
        pct(planned - paid, planned), lines, s.guests, s.guests?.takeIf { s.total > 0 }?.let { s.total / it }, s.guests?.let { planned / it },
    )
    return json(BudgetData(s, b.items, summary, seed.eventTypes.map { NamedRef(it.slug, it.name) },
        seed.categories.map { NamedRef(it.slug, it.name) }, seed.areas, seed.guide))
}

internal fun StubServer.saveSettings(c: Call): MockResponse {
    val s = c.body<BudgetSettings>()
    invalid(buildMap {
        if (seed.eventTypes.none { it.slug == s.eventType }) put("eventType", "Pilih jenis acara.")
        if (s.eventDate != null && runCatching { LocalDate.parse(s.eventDate) }.isFailure) put("eventDate", "Tanggal acara tidak valid.")
        if (s.total !in 1..MAX_MONEY) put("total", "Isi total budget dalam rupiah.")
        if (s.guests != null && s.guests !in 1..100_000) put("guests", "Jumlah tamu antara 1 dan 100.000.")
    })
    budgetOf(c).settings = s
    return json(OkResponse(message = "Pengaturan budget disimpan."))
}

internal fun StubServer.saveItem(c: Call): MockResponse {
    val r = c.body<BudgetItemSave>()
    val b = budgetOf(c)
    val estimate = digits(r.estimate)
    val paid = digits(r.paid)
    invalid(buildMap {
        if (seed.categories.none { it.slug == r.category }) put("category", "Pilih kategori.")
        if (r.label.isBlank() || r.label.length > 120) put("label", "Isi nama pengeluaran.")
        if (estimate <= 0) put("estimate", "Isi perkiraan harga.")
        if (paid > MAX_MONEY) put("paid", "Jumlah dibayar tidak valid.")
    })
    val at = r.id?.let { id -> b.items.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: throw Galat(404, "item_tidak_ada", "Pengeluaran tidak ditemukan.") }
    val old = at?.let { b.items[it] }
    val new = item(r.id, r.category, r.label.trim(), estimate, paid, r.note.trim(), old?.vendorSlug?.let { vendorBySlug(it) }, old?.packageId)
    if (at != null) b.items[at] = new else b.items += new
    return json(OkResponse(message = if (at != null) "Pengeluaran diperbarui." else "Pengeluaran ditambahkan."))
}

internal fun StubServer.deleteItem(c: Call): MockResponse {
    if (!budgetOf(c).items.removeIf { it.id == c.q("id") }) throw Galat(404, "item_tidak_ada", "Pengeluaran tidak ditemukan.")
    return json(OkResponse(message = "Pengeluaran dihapus."))
}

/** The seed packages not yet in the budget, with their estimate for the budget's guests. */
internal fun StubServer.packageOptions(c: Call): MockResponse {
    val b = budgetOf(c)
    val guests = b.settings.guests
    val options = seed.vendors.flatMap { v ->
        v.packages.filter { p -> b.items.none { it.packageId == p.id } }.map { p ->
            val e = guests?.let { estimate(p, it) }
            BudgetPackageOption(p.id, p.name, p.price, e?.price?.toLong() ?: p.price, e?.note.orEmpty(), v.name, v.slug, v.category, catName(v.category))
        }
    }
    return json(BudgetPackageOptions(guests, options.sortedWith(compareBy({ it.categoryName }, { it.price }))))
}

/** Adds the package as an item at its estimate; false when it is already in. */
private fun StubServer.addPackage(b: Budget, id: String): Boolean {
    val (v, p) = pkg(id)
    if (b.items.any { it.packageId == id }) return false
    val estimate = b.settings.guests?.let { Math.round(estimate(p, it).price) } ?: p.price
    b.items += item(null, v.category, p.name, estimate, 0, vendor = v, packageId = p.id)
    return true
}

internal fun StubServer.addPackage(c: Call): MockResponse {
    val id = c.body<PackageRef>().packageId
    if (!addPackage(budgetOf(c), id)) throw Galat(409, "sudah_ada", "Paket ini sudah ada di budgeting.")
    val (v, p) = pkg(id)
    return json(OkResponse(message = "${p.name} dari ${v.name} masuk ke budgeting."))
}

internal fun StubServer.applyAdvice(c: Call): MockResponse {
    val r = c.body<BudgetAdviceApply>()
    invalid(buildMap {
        if (r.total !in 1..MAX_MONEY) put("total", "Isi total budget dalam rupiah.")
        if (r.packageIds.isEmpty()) put("packageIds", "Pilih minimal satu paket.")
        if (seed.eventTypes.none { it.slug == r.eventType }) put("eventType", "Pilih jenis acara.")
    })
    r.packageIds.forEach { pkg(it) }
    val b = budgetOf(c)
    b.settings = b.settings.copy(eventType = r.eventType, total = r.total, guests = r.guests ?: b.settings.guests)
    val added = r.packageIds.count { addPackage(b, it) }
    return json(OkResponse(message = "$added paket masuk ke budgeting."))
}
