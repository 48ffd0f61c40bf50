/*
 * Serializable creative record; only id, kind and label must be given, the others have defaults.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioCreative(
    val id: String,
    val kind: String,
    val label: String,
    val version: Int = 1,
    val source: String = "",
    val text: String = "",
)
