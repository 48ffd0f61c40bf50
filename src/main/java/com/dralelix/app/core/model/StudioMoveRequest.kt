package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Pedido de avanço do caso para a etapa `to`, com uma nota opcional. */
@Serializable
data class StudioMoveRequest(
    /** Etapa-alvo. */
    val to: String,
    val note: String = "",
)
