// A stand-in for the AI replies: Grazea's answer and the budget assistant's advice. Both are computed
// from the request and the seed data (no fixed reply): Grazea names the vendors matching the words of the
// last question, in bold with their /vendor/<slug> paths; the assistant splits the total over the asked
// categories by the guide and offers the seed packages that fit each line.
package com.dralelix.stub

import com.dralelix.app.core.model.BudgetAdvice
import com.dralelix.app.core.model.BudgetAdviceRequest
import com.dralelix.app.core.model.BudgetCandidate
import com.dralelix.app.core.model.BudgetPlanLine
import com.dralelix.app.core.model.GrazeaReply
import com.dralelix.app.core.model.GrazeaRequest
import com.dralelix.app.core.model.VendorPackage
import com.dralelix.app.core.util.rating
import com.dralelix.app.core.util.rupiah
import okhttp3.mockwebserver.MockResponse

private val NON_WORD = Regex("[^\\p{L}\\p{N}]+")

private fun StubServer.words(v: SeedVendor) =
    (listOf(v.name, catName(v.category), v.category) + v.areas + v.tags + v.eventTypes +
        seed.eventTypes.filter { it.slug in v.eventTypes }.map { it.name }).joinToString(" ").lowercase().split(NON_WORD)

internal fun StubServer.grazea(c: Call): MockResponse {
    val question = c.body<GrazeaRequest>().messages.lastOrNull { it.role == "user" }?.content?.trim().orEmpty()
    if (question.isEmpty()) throw Galat(400, "pertanyaan_kosong", "Tulis pertanyaanmu dulu.")
    val asked = question.lowercase().split(NON_WORD).filter { it.length >= 2 }.distinct()
    // A word matches a vendor's word when equal, or when both share their first five letters.
    val scored = seed.vendors.map { v ->
        val own = words(v)
        v to asked.count { w -> own.any { it == w || it.commonPrefixWith(w).length >= 5 } }
    }.filter { it.second > 0 }
    val top = scored.maxOfOrNull { it.second }
    val hits = scored.filter { it.second == top }.map { it.first }.sortedByDescending { it.rating }.take(3)
    val reply = if (hits.isEmpty()) {
        "Maaf, aku belum menemukan vendor yang cocok dengan \"$question\". Coba sebutkan kategori " +
            "(misalnya ${seed.categories.take(2).joinToString(" atau ") { it.name }}), jenis acara, atau wilayah seperti ${seed.areas.first()}."
    } else {
        "Untuk \"$question\", ini vendor yang cocok:\n\n" + hits.mapIndexed { i, v ->
            "${i + 1}. **${v.name}** — ${catName(v.category)}, ${v.areas.joinToString()} · rating ${rating(v.rating)}" +
                (if (c.user != null) " · mulai ${rupiah(v.from)}" else "") + "\n/vendor/${v.slug}"
        }.joinToString("\n") + "\n\nBuka profilnya untuk melihat paket dan portofolio."
    }
    return json(GrazeaReply(reply))
}

private fun StubServer.candidate(v: SeedVendor, p: VendorPackage, guests: Int?): BudgetCandidate {
    val e = guests?.let { estimate(p, it) }
    return BudgetCandidate(v.slug, v.name, v.areas.first(), v.rating, v.reviews.size, p.id, p.name,
        e?.let { Math.round(it.price) } ?: p.price, p.price, if (e?.scaled == true) e.note else "")
}

internal fun StubServer.advice(c: Call): MockResponse {
    c.me
    val r = c.body<BudgetAdviceRequest>()
    val total = digits(r.total)
    val guests = digits(r.guests).takeIf { it in 1..100_000 }?.toInt()
    val event = seed.eventTypes.find { it.slug == r.eventType }
    val cats = r.categories.distinct().filter { s -> seed.categories.any { it.slug == s } }
    invalid(buildMap {
        if (total <= 0) put("total", "Isi total budget dalam rupiah.")
        if (event == null) put("eventType", "Pilih jenis acara.")
        if (cats.isEmpty()) put("categories", "Pilih minimal satu kategori.")
    })
    // Categories without a guide share for this event weigh 5.
    val weight = cats.associateWith { seed.guide[r.eventType]?.get(it) ?: 5.0 }
    val sum = weight.values.sum()
    val lines = cats.map { slug ->
        val allocation = Math.round(total * weight.getValue(slug) / sum)
        val all = seed.vendors.filter { it.category == slug && (r.area.isBlank() || r.area in it.areas) }
            .flatMap { v -> v.packages.map { candidate(v, it, guests) } }
        val fit = all.filter { it.price <= allocation }
            .sortedWith(compareByDescending<BudgetCandidate> { it.ratingAvg }.thenByDescending { it.price })
        val cheapest = all.minByOrNull { it.price }
        // Nothing fits: the cheapest one when it is at most a quarter over the line.
        val pick = fit.firstOrNull() ?: cheapest?.takeIf { it.price <= allocation * 5 / 4 }
        BudgetPlanLine(slug, catName(slug), Math.round(weight.getValue(slug) * 1000 / sum) / 10.0, allocation, pick,
            pick != null && pick.price > allocation, fit.take(5), fit.size, cheapest)
    }
    val picked = lines.sumOf { it.pick?.price ?: 0 }
    val unfilled = lines.filter { it.pick == null }.map { it.name }
    val narrative = "Total ${rupiah(total)} dibagi ke ${lines.size} kategori menurut pedoman ${event!!.name}" +
        (if (r.area.isNotBlank()) " untuk vendor di ${r.area}" else "") + (guests?.let { " dan $it tamu" } ?: "") + ". " +
        "Paket terpilih berjumlah ${rupiah(picked)}, " +
        (if (picked <= total) "sisa ${rupiah(total - picked)}." else "melebihi ${rupiah(picked - total)}.") +
        (if (unfilled.isEmpty()) "" else " Belum ada paket yang pas untuk ${unfilled.joinToString()}.")
    return json(BudgetAdvice(total, r.eventType, guests, lines, picked, total - picked, unfilled, narrative))
}
