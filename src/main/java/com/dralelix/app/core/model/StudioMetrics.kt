package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Engagement snapshot of a Studio post.
 * All counts are optional.
 */
@Serializable
data class StudioMetrics(
    val views: Long? = null,
    val reach: Long? = null,
    val likes: Long? = null,
    val comments: Long? = null,
    val shares: Long? = null,
    val saves: Long? = null,
    val profile_visits: Long? = null,
    val link_clicks: Long? = null,
    val inquiries: Long? = null,
    val leads: Long? = null,
    val conversions: Long? = null,
    val measuredOn: String? = null,
    val engagement: Double? = null,
) {
    /** Reads one count metric by its key; null for unknown keys. */
    fun value(key: String): Long? = when (key) {
        "views" -> views
        "reach" -> reach
        "likes" -> likes
        "comments" -> comments
        "shares" -> shares
        "saves" -> saves
        "profile_visits" -> profile_visits
        "link_clicks" -> link_clicks
        "inquiries" -> inquiries
        "leads" -> leads
        "conversions" -> conversions
        else -> null
    }
}
