/*
 * Maps payment stage codes and area lists to short display labels.
 */
package com.dralelix.app.core.model

fun paymentStageLabel(stage: String) = when (stage) {
    "dp" -> "DP"
    "termin2" -> "Pembayaran ke-2"
    "koreksi" -> "Koreksi"
    "pelunasan" -> "Pelunasan"
    else -> "Pembayaran"
}

fun areaShort(area: String, areas: List<String>) =
    if (areas.size > 1) "${areas.first()} +${areas.size - 1}" else area

/**
 * Example: areas ["A","B","C"] gives "A, B & C"; with one or no areas, area is returned unchanged.
 */
fun areaFull(area: String, areas: List<String>) =
    if (areas.size > 1) "${areas.dropLast(1).joinToString(", ")} & ${areas.last()}" else area
