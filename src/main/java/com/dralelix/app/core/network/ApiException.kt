package com.dralelix.app.core.network

/**
 * Galat API: status HTTP (0 bila tak ada jawaban), kode dan pesan dari badan `galat`.
 */
class ApiException(
    val status: Int,
    val code: String,
    override val message: String,
    val fields: Map<String, String?> = emptyMap(),
) : Exception(message) {
    /** 401: sesi habis atau belum masuk. */
    val needsLogin: Boolean get() = status == 401
}
