/*
 * Serializable task record; done falls back to false when decoded input omits it.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioTask(
    val id: String,
    val title: String,
    val done: Boolean = false,
)
