/*
 * Serializable topics and article cards; a missing list decodes as empty.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleList(
    val topics: List<Topic> = emptyList(),
    val items: List<ArticleCard> = emptyList(),
)
