package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Saran anggaran acara: rincian alokasi per baris, total terpilih, sisa anggaran,
 * kategori yang belum terisi, dan narasi.
 */
@Serializable
data class BudgetAdvice(
    val total: Long,
    val eventType: String,
    val guests: Int? = null,
    val lines: List<BudgetPlanLine> = emptyList(),
    val pickedTotal: Long = 0L,
    val remaining: Long = 0L,
    val unfilled: List<String> = emptyList(),
    val narrative: String = "",
    val source: String = "lokal",
)
