/*
 * Serializable reference data where apiVersion defaults to 1 and each list defaults to empty, so
 * fields absent from input still decode.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Reference(
    val apiVersion: Int = 1,
    val categories: List<Category> = emptyList(),
    val groups: List<String> = emptyList(),
    val areas: List<String> = emptyList(),
    val eventTypes: List<EventType> = emptyList(),
)
