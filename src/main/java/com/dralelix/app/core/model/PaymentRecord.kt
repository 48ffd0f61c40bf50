/*
 * Serializable payment entry; date may be null, every other field has a non-null default.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentRecord(
    val id: String = "",
    val stage: String = "lain",
    val amount: Long = 0,
    val date: String? = null,
    val note: String = ""
)
