/*
 * Serializable photo record whose url defaults to null and other text fields to empty strings.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticlePhoto(
    val url: String? = null,
    val alt: String = "",
    val credit: String = "",
    val sourceUrl: String = "",
)
