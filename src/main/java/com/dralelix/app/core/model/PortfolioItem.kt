/*
 * Holds one serializable portfolio entry, where code and caption default to empty strings.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PortfolioItem(
    val id: String,
    val kind: String,
    val url: String,
    val code: String = "",
    val caption: String = "",
)
