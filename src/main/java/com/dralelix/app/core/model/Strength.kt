/*
 * Serializable record of a percent, two counts and StrengthItem entries; every field has a
 * default, so absent keys decode to zero or empty.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Strength(
    val percent: Int = 0,
    val done: Int = 0,
    val total: Int = 0,
    val items: List<StrengthItem> = emptyList(),
)
