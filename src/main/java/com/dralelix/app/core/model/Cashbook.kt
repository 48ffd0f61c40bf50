package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Buku kas vendor untuk satu periode (vendor-saya/kas?periode=). */
@Serializable
data class Cashbook(
    val period: String = "",
)
