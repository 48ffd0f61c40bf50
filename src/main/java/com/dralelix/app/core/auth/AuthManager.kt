/*
 * Runs a PKCE sign-in through the browser and hands the returned code to the server for a session.
 * startLogin stores a fresh (state, verifier) pair and opens the sign-in page with the derived
 * challenge. handleRedirect checks the returning URI against that pair and saves the exchanged
 * session in TokenStore. startLogin must run first, because a redirect with no pending pair is
 * rejected. Failures are published on the error flow instead of being thrown.
 */
package com.dralelix.app.core.auth

import android.content.Context
import android.net.Uri
import com.dralelix.app.core.model.CodeExchange
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.apiCall
import com.dralelix.app.core.util.Browser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Alur masuk auth:
 *
 *  1. Buat verifier + state PKCE (disimpan lewat [PendingLogin]),
 *  2. Buka /m/masuk di peramban,
 *  3. Tangkap pengalihan tambatanklien://auth, tukar kode → simpan sesi.
 */
class AuthManager(
    private val api: ApiService,
    private val tokens: TokenStore,
    private val pendingStore: PendingLogin,
    private val baseUrl: String,
) {
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Nothing is cached here: every read and write goes straight to pendingStore.
     */
    private var pending: Pair<String, String>?
        get() = pendingStore.read()
        set(value) = pendingStore.write(value)

    fun startLogin(context: Context) {
        val verifier = Pkce.newVerifier()
        val state = Pkce.newState()
        // The pair is stored before the browser opens so that the redirect can be matched, and a
        // new login replaces any earlier pair.
        pending = state to verifier
        _error.value = null
        val challenge = Pkce.challenge(verifier)
        Browser.open(context, "$baseUrl/m/masuk?challenge=$challenge&state=$state&app=klien")
    }

    /** Menangani URI masuk; true bila uri memang pengalihan masuk kita. */
    suspend fun handleRedirect(uri: Uri): Boolean {
        if (uri.scheme != "tambatanklien" || uri.host != "auth") return false
        val code = uri.getQueryParameter("code")
        val state = uri.getQueryParameter("state")
        // The destructuring takes the stored state first and the verifier second.
        val (expectedState, verifier) = pending ?: run {
            _error.value = "Permintaan masuk sudah kedaluwarsa. Tekan Masuk lagi."
            return true
        }
        // A mismatch leaves the pending pair in place, so a later matching redirect can still
        // succeed.
        if (code.isNullOrBlank() || state != expectedState) {
            _error.value = "Tautan masuk tidak cocok. Tekan Masuk lagi."
            return true
        }
        // The pair is cleared before the exchange, so a code is tried once even if the call fails.
        pending = null
        when (val result = apiCall { api.exchange(CodeExchange(code, verifier)) }) {
            is ApiResult.Ok -> tokens.save(result.value)
            is ApiResult.Err -> _error.value = result.error.message
        }
        return true
    }

    suspend fun signOut() {
        // The server result is ignored, and the local session is cleared either way.
        apiCall { api.signOut() }
        tokens.clear()
    }

    fun clearError() {
        _error.value = null
    }
}
