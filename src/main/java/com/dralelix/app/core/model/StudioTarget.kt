/*
 * Serializable key and label, plus a category that defaults to empty when input omits it.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioTarget(
    val key: String,
    val label: String,
    val category: String = ""
)
