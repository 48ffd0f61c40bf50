package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * A catalog topic, identified by its `slug` and shown by its `name`.
 */
@Serializable
data class Topic(
    val slug: String,
    val name: String,
)
