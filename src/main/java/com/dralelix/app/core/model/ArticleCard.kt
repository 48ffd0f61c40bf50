/*
 * Serializable article summary; decoding needs only slug and title, and the other fields fall back
 * to their defaults.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleCard(
    val slug: String,
    val title: String,
    val excerpt: String = "",
    val topic: String = "",
    val publishedAt: String = "",
    val author: String = "",
    val photoUrl: String? = null,
)
