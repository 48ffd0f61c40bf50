package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Langkah cicilan. */
@Serializable
data class PlanStep(
    val stage: String = "",
    val amount: Long = 0,
    val dueDate: String? = null,
)
