package com.dralelix.app.core.util

import java.net.URLEncoder
import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val ID = Locale("id", "ID")
private val WITA: ZoneId = ZoneId.of("Asia/Makassar")

/** Rupiah without decimals: 2350000 → "Rp 2.350.000". */
fun rupiah(value: Number): String =
    "Rp " + NumberFormat.getIntegerInstance(ID).format(Math.round(value.toDouble()))

@JvmName("rupiahOf")
fun Number.rupiah(): String = rupiah(this)

/** Thousands grouping without "Rp": 1500 → "1.500". */
fun Int.num(): String = NumberFormat.getIntegerInstance(ID).format(this)

/** Compact form: 2_350_000 → "Rp 2,4 jt", 45_000 → "Rp 45 rb". */
fun rupiahShort(value: Number): String {
    val v = value.toDouble()
    // Negative amounts fail both thresholds and print in full.
    return when {
        // From 999_500 the rb branch would round up to "1.000 rb", so jt starts there.
        v >= 999_500 -> "Rp " + NumberFormat.getNumberInstance(ID).apply {
            maximumFractionDigits = 1
        }.format(v / 1_000_000) + " jt"
        v >= 1_000 -> "Rp " + NumberFormat.getIntegerInstance(ID).format(Math.round(v / 1_000)) + " rb"
        else -> rupiah(v)
    }
}

fun rating(value: Double): String = "%.1f".format(ID, value)

/** "2026-07-22T12:05:01.234+00:00" → "22 Jul 2026" (WITA). Date-only values are parsed as-is; unparsable input is returned unchanged. */
fun shortDate(iso: String): String = runCatching {
    // Date-only strings like "2026-07-22" skip the zone shift; longer ones need an offset or Z,
    // else input comes back unchanged.
    val date = if (iso.length <= 10) LocalDate.parse(iso)
    else Instant.parse(iso).atZone(WITA).toLocalDate()
    date.format(DateTimeFormatter.ofPattern("d MMM yyyy", ID))
}.getOrDefault(iso)

@JvmName("shortDateOf")
fun String.shortDate(): String = shortDate(this)

fun clock(iso: String): String = runCatching {
    // Unparsable input gives an empty string, not the raw value.
    Instant.parse(iso).atZone(WITA).format(DateTimeFormatter.ofPattern("HH.mm", ID))
}.getOrDefault("")

/** wa.me link from any phone format (08…, +62…, 62…). null if not dialable. */
fun waLink(phone: String, text: String = ""): String? {
    var digits = phone.filter { it.isDigit() }
    // A leading trunk 0 becomes country code 62: "0812…" → "62812…".
    if (digits.startsWith("0")) digits = "62" + digits.drop(1)
    // Fewer than 9 digits, including empty input, counts as not dialable.
    if (digits.length < 9) return null
    return "https://wa.me/$digits" + if (text.isNotBlank()) "?text=" + URLEncoder.encode(text, "UTF-8") else ""
}

/** Extract an 11-char YouTube video id from code or a watch/shorts/embed/live/youtu.be URL. */
fun youtubeId(code: String, url: String): String? = code.takeIf { it.matches(Regex("^[A-Za-z0-9_-]{11}$")) }
    ?: YOUTUBE_ID.find(url)?.groupValues?.get(1)

/**
 * Consulted only when code is not itself an 11-char id.
 */
private val YOUTUBE_ID =
    Regex("""(?:v=|youtu\.be/|shorts/|embed/|live/)([A-Za-z0-9_-]{11})""")

fun youtubeThumb(id: String) = "https://i.ytimg.com/vi/$id/hqdefault.jpg"
