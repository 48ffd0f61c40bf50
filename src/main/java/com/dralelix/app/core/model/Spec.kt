/*
 * Serializable pair of required label and value strings, no defaults.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Spec(
    val label: String,
    val value: String,
)
