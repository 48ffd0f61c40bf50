/*
 * Serializable key and label pair; decoding needs both fields, as neither has a default.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioStage(val key: String, val label: String)
