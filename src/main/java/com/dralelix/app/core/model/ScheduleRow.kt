package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Baris jadwal bayar. */
@Serializable
data class ScheduleRow(
    val stage: String = "",
    val label: String = "",
    val amount: Long = 0,
    val dueDate: String? = null,
    val paid: Long = 0,
    val remaining: Long = 0,
    val state: String = "belum",
    val overdue: Boolean = false,
)
