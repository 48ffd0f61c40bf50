// Part of the stand-in for the mobile API server: home, reference data, vendor search and pages, the
// Instagram gallery, the compare table, the mall's tenants, articles and inspiration, all from the seed.
// Guests (no bearer) get no prices.
package com.dralelix.stub

import com.dralelix.app.core.model.ArticleCard
import com.dralelix.app.core.model.ArticleList
import com.dralelix.app.core.model.CompareCell
import com.dralelix.app.core.model.CompareItem
import com.dralelix.app.core.model.CompareRow
import com.dralelix.app.core.model.CompareTable
import com.dralelix.app.core.model.CompareVendor
import com.dralelix.app.core.model.Home
import com.dralelix.app.core.model.HomeUser
import com.dralelix.app.core.model.IgGallery
import com.dralelix.app.core.model.IgPost
import com.dralelix.app.core.model.InspirationList
import com.dralelix.app.core.model.Mall
import com.dralelix.app.core.model.PaxEstimate
import com.dralelix.app.core.model.Reference
import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.core.model.VendorDetail
import com.dralelix.app.core.model.VendorPackage
import com.dralelix.app.core.model.VendorPage
import com.dralelix.app.core.util.rupiah
import okhttp3.mockwebserver.MockResponse

internal const val PAGE_SIZE = 6
internal const val IG_PAGE = 4

internal fun StubServer.img(name: String) = "$baseUrl/gambar/$name.png"
internal fun StubServer.catName(slug: String) = seed.categories.find { it.slug == slug }?.name ?: slug
internal fun StubServer.vendorBySlug(slug: String) =
    seed.vendors.find { it.slug == slug } ?: throw Galat(404, "vendor_tidak_ada", "Vendor tidak ditemukan.")

/** The vendor and package of a package id. */
internal fun StubServer.pkg(id: String): Pair<SeedVendor, VendorPackage> =
    seed.vendors.firstNotNullOfOrNull { v -> v.packages.find { it.id == id }?.let { v to it } }
        ?: throw Galat(404, "paket_tidak_ada", "Paket tidak ditemukan.")

internal val SeedVendor.rating get() = if (reviews.isEmpty()) 0.0 else Math.round(reviews.map { it.rating }.average() * 10) / 10.0
internal val SeedVendor.from get() = packages.minOf { it.price }

/** Per-guest packages scale with the guests; others keep their price and say when they are too small. */
internal fun estimate(p: VendorPackage, guests: Int): PaxEstimate = p.pricePerPax
    ?.let { PaxEstimate(it * guests, scaled = true, note = "${rupiah(it)} × $guests tamu") }
    ?: PaxEstimate(p.price.toDouble(), capacityOk = p.unitPax?.let { guests <= it },
        note = p.unitPax?.takeIf { guests > it }?.let { "Kapasitas $it tamu" } ?: "")

private fun VendorPackage.hidden() =
    copy(price = 0, originalPrice = null, discountPercent = null, cashback = null, pricePerHour = null, pricePerPax = null)

internal fun StubServer.card(v: SeedVendor, priced: Boolean) = VendorCard(
    v.id, v.slug, v.name, v.category, catName(v.category), v.areas.first(), v.areas, v.rating, v.reviews.size,
    img(v.slug), img("${v.slug}-banner"), if (priced) v.from else null, v.tags, v.eventTypes, v.plan, v.featured,
)

internal fun StubServer.home(c: Call) = json(
    Home(
        c.user?.let { HomeUser(it.name, "client") },
        seed.vendors.size,
        seed.vendors.filter { it.featured }.map { card(it, c.user != null) },
        seed.vendors.sortedByDescending { it.joined }.take(6).map { card(it, c.user != null) },
        articleCards(null).take(4),
    ),
)

internal fun StubServer.reference() =
    json(Reference(1, seed.categories, seed.categories.map { it.group }.distinct(), seed.areas, seed.eventTypes))

internal fun StubServer.search(c: Call): MockResponse {
    val priced = c.user != null
    val words = c.q("q")?.lowercase()?.split(Regex("\\s+")).orEmpty()
    val cats = c.q("kategori")?.split(',')?.map { it.trim() }
    val areas = c.q("wilayah")?.split(',')?.map { it.trim() }
    val event = c.q("acara")
    val min = c.q("min")?.toLong()?.takeIf { priced } ?: 0
    val max = c.q("maks")?.toLong()?.takeIf { priced } ?: Long.MAX_VALUE
    val rating = c.q("rating")?.toDouble() ?: 0.0
    val found = seed.vendors.filter { v ->
        val text = (listOf(v.name, catName(v.category)) + v.areas + v.tags).joinToString(" ").lowercase()
        words.all { it in text } && (cats == null || v.category in cats) && (areas == null || v.areas.any { it in areas }) &&
            (event == null || event in v.eventTypes) && v.rating >= rating && v.packages.any { it.price in min..max }
    }
    val sorted = when (c.q("urut")?.takeIf { priced || !it.startsWith("harga") }) {
        "rating" -> found.sortedWith(compareByDescending<SeedVendor> { it.rating }.thenByDescending { it.reviews.size })
        "harga-terendah" -> found.sortedBy { it.from }
        "harga-tertinggi" -> found.sortedByDescending { it.from }
        else -> found.sortedWith(compareByDescending<SeedVendor> { it.featured }.thenByDescending { it.plan == "pro" }.thenByDescending { it.rating })
    }
    val page = c.q("halaman")?.toInt() ?: 1
    require(page >= 1) { "halaman" }
    val items = sorted.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { card(it, priced) }
    return json(VendorPage(sorted.size, page, PAGE_SIZE, page * PAGE_SIZE < sorted.size, !priced, items))
}

internal fun StubServer.vendor(c: Call, slug: String): MockResponse {
    val v = vendorBySlug(slug)
    val priced = c.user != null
    val k = card(v, priced)
    return json(
        VendorDetail(
            v.id, v.slug, v.name, k.categorySlug, k.categoryName, k.area, v.areas, k.ratingAvg, k.reviewCount, k.avatarUrl,
            k.bannerUrl, k.startingPrice, v.tags, v.eventTypes, about = v.about, sinceYear = v.sinceYear,
            responseTimeHours = v.responseTimeHours, instagram = v.instagram, tiktok = v.tiktok, whatsapp = v.whatsapp,
            packages = if (priced) v.packages else v.packages.map { it.hidden() },
            featuredPackageId = v.featuredPackage, portfolio = v.portfolio,
            igGallery = gallery(v, null), reviews = v.reviews.sortedByDescending { it.createdAt }, pricelistLocked = !priced,
        ),
    )
}

/** One page of the Instagram posts after the post [after] (from the start when null); after = the next cursor. */
private fun StubServer.gallery(v: SeedVendor, after: String?): IgGallery? {
    val handle = v.instagram ?: return null
    val posts = (1..v.igPosts).map { n ->
        val id = "${v.slug}-ig$n"
        // Each post is built from the seed's post count rather than taken from Instagram, and
        // every post links to the account's profile page instead of to a page of its own as a real
        // Instagram post does; every third post is marked as a video.
        IgPost(id, if (n % 3 == 0) "video" else "image", img(id), listOf(img(id)), "https://www.instagram.com/$handle/")
    }
    val start = if (after == null) 0 else posts.indexOfFirst { it.id == after } + 1
    val items = if (after != null && start == 0) emptyList() else posts.drop(start).take(IG_PAGE)
    val next = items.lastOrNull()?.id?.takeIf { start + items.size < posts.size }
    return IgGallery(handle, "https://www.instagram.com/$handle/", items, next)
}

internal fun StubServer.instagram(c: Call, slug: String) =
    json(gallery(vendorBySlug(slug), c.q("setelah")) ?: IgGallery())

internal fun StubServer.compare(c: Call): MockResponse {
    val priced = c.user != null
    val guests = c.q("tamu")?.toInt()?.takeIf { it > 0 }
    val picked = c.q("paket").orEmpty().split(',').filter { it.isNotBlank() }.distinct().map { pkg(it.trim()) }
    if (picked.size !in 2..4) throw Galat(400, "jumlah_paket", "Pilih 2 sampai 4 paket untuk dibandingkan.")
    val items = picked.map { (v, p) ->
        CompareItem(
            CompareVendor(v.id, v.slug, v.name, img(v.slug), catName(v.category)),
            if (priced) p else p.hidden(),
            if (priced && guests != null) estimate(p, guests) else null,
        )
    }
    val price = row("harga", "Harga", picked.map { (_, p) -> if (priced) rupiah(p.price) else "Masuk untuk melihat" },
        picked.map { (_, p) -> if (priced) p.price.toDouble() else null }, lowest = true)
    val specs = picked.flatMap { (_, p) -> p.specs.map { it.label } }.distinct().map { label ->
        val values = picked.map { (_, p) -> p.specs.find { it.label == label }?.value ?: "—" }
        row(label.lowercase().replace(Regex("[^a-z0-9]+"), "-"), label, values, values.map(::number), lowest = false)
    }
    val categories = picked.map { catName(it.first.category) }.distinct()
    return json(CompareTable(items, listOf(price) + specs, categories, categories.size > 1))
}

private fun number(s: String) = Regex("\\d[\\d.]*").find(s)?.value?.replace(".", "")?.toDoubleOrNull()

/** A row whose best cell is the lowest (or highest) number, when at least two cells differ. */
private fun row(key: String, label: String, values: List<String>, numbers: List<Double?>, lowest: Boolean): CompareRow {
    val known = numbers.filterNotNull()
    val best = if (known.size >= 2 && known.distinct().size > 1) (if (lowest) known.min() else known.max()) else null
    return CompareRow(key, label, cells = values.zip(numbers) { d, n -> CompareCell(display = d, best = best != null && n == best) })
}

internal fun StubServer.mall(c: Call) = json(Mall(tenants = seed.vendors.filter { it.mall }.map { card(it, c.user != null) }))

private fun StubServer.topicName(slug: String) = seed.topics.find { it.slug == slug }?.name ?: slug

internal fun StubServer.articleCards(topic: String?) = seed.articles.filter { topic == null || it.topic == topic }
    .sortedByDescending { it.publishedAt }
    .map { ArticleCard(it.slug, it.title, it.excerpt, topicName(it.topic), it.publishedAt, it.author, it.photo?.url) }

internal fun StubServer.articles(c: Call) = json(ArticleList(seed.topics, articleCards(c.q("topik"))))

internal fun StubServer.article(slug: String) = json(
    seed.articles.find { it.slug == slug }?.let { it.copy(topic = topicName(it.topic)) }
        ?: throw Galat(404, "artikel_tidak_ada", "Artikel tidak ditemukan."),
)

internal fun StubServer.inspiration() = json(InspirationList(seed.inspiration))
