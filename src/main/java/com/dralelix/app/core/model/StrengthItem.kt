/*
 * Serializable entry holding a key, a done flag and a label; tip, href and action default to empty
 * strings.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StrengthItem(
    val key: String,
    val done: Boolean,
    val label: String,
    val tip: String = "",
    val href: String = "",
    val action: String = "",
)
