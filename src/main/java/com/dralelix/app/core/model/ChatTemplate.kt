/*
 * Serializable label and text pair; both have defaults, so decoded input may omit either.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatTemplate(
    val label: String = "",
    val text: String = "",
)
