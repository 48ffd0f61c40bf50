package com.dralelix.app.core.auth

/**
 * Penyimpan permintaan masuk OAuth yang belum selesai:
 * pasangan (state, verifier) PKCE.
 */
interface PendingLogin {
    /**
     * Null means no login is in progress.
     */
    fun read(): Pair<String, String>? // (state, verifier)
    fun write(v: Pair<String, String>?)
}
