/*
 * Immutable serializable record of one article; only slug and title are required.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding skip absent keys, leaving empty strings or null.
 */
@Serializable
data class Article(
    val slug: String,
    val title: String,
    val excerpt: String = "",
    val topic: String = "",
    val publishedAt: String = "",
    val author: String = "",
    val relatedCategory: String? = null,
    val body: String = "",
    val photo: ArticlePhoto? = null,
    val webUrl: String = "",
)
