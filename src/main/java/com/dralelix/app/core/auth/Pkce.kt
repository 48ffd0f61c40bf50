package com.dralelix.app.core.auth

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/** PKCE S256 (RFC 7636): verifier, state, dan challenge dalam base64url tanpa padding. */
object Pkce {
    private val random = SecureRandom()

    /** 32 random bytes → 43 unreserved characters. */
    fun newVerifier(): String = randomText(32)

    fun newState(): String = randomText(16)

    /** BASE64URL(SHA-256(ASCII(verifier))). */
    fun challenge(verifier: String): String =
        encode(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun randomText(bytes: Int): String = encode(ByteArray(bytes).also(random::nextBytes))

    private fun encode(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
