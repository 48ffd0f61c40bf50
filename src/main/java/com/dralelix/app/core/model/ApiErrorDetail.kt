/*
 * Holds the error detail nested under galat in backend error bodies.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when keys are absent.
 */
@Serializable
data class ApiErrorDetail(
    val kode: String = "",
    val pesan: String = "",
    val fields: Map<String, String?>? = null,
)
