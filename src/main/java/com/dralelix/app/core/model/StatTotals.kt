package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Per-bucket event counts. */
@Serializable
data class StatTotals(
    val profile: Int = 0,
    val pricelist: Int = 0,
    val portfolio: Int = 0,
    val namedVisitors: Int = 0,
    val guestVisits: Int = 0,
    val chats: Int = 0,
    val deals: Int = 0,
    val dealRate: Double? = null,
)
