/*
 * Serializable list wrapper in which absent items decode as an empty list.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InspirationList(
    val items: List<InspirationPhoto> = emptyList(),
)
