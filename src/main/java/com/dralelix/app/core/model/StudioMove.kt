package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Uma opção de avanço do caso. `blocker == null` significa que a opção está disponível.
 */
@Serializable
data class StudioMove(
    val to: String,
    val label: String,
    /** Por que essa opção está desabilitada; null = disponível. */
    val blocker: String? = null,
)
