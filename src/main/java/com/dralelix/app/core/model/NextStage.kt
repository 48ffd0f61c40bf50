/*
 * Serializable stage code, amount and label, each defaulting when absent.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class NextStage(
    val stage: String = "lain",
    val amount: Long = 0,
    val label: String = ""
)
