package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Dashboard statistics: the totals and their daily points. */
@Serializable
data class VendorStats(
    val totals: StatTotals = StatTotals(),
    val daily: List<DailyPoint> = emptyList(),
)
