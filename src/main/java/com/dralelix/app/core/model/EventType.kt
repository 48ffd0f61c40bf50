/*
 * Serializable event type; shortName copies name when the input omits it.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class EventType(
    val slug: String,
    val name: String,
    val shortName: String = name,
)
