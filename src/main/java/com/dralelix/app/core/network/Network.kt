/*
 * Builds the HTTP stack in layers: a plain OkHttp client with timeouts and a User-Agent, an
 * authenticated client derived from it, and the Retrofit ApiService on top. The authenticated
 * client attaches the stored access token to every call. On a 401 the authenticator refreshes
 * through the plain client, so the refresh request never re-enters the token interceptor or the
 * authenticator.
 */
package com.dralelix.app.core.network

import com.dralelix.app.core.auth.TokenStore
import com.dralelix.app.core.model.RefreshRequest
import com.dralelix.app.core.model.Session

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

internal val JSON = "application/json; charset=utf-8".toMediaType()

/** One Json for the API converter, the refresh call and the local stores. */
val netJson = Json {
    // Unknown server fields are skipped instead of failing decoding; with explicitNulls off, null
    // properties are left out when encoding and absent nullable fields decode as null.
    ignoreUnknownKeys = true
    explicitNulls = false
}

/**
 * Wiring jaringan: OkHttp + Retrofit + TokenStore.
 *
 * Refresh token otomatis: respons 401 memicu refresh ke /auth/segarkan
 * (sekali, tersinkron) lalu request diulang dengan token baru.
 */
class Network(
    private val tokens: TokenStore,
    baseUrl: String,
) {
    private val base = baseUrl.trimEnd('/') + "/"

    private val plain = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("User-Agent", "PlannerAndroid/1.0.7")
                    .build(),
            )
        }
        .build()

    /** Refresh blocking lewat client polos (anti-rekursi interceptor ini sendiri). */
    private fun refreshBlocking(refreshToken: String): Session? = runCatching {
        val body = netJson.encodeToString(RefreshRequest.serializer(), RefreshRequest(refreshToken))
            .toRequestBody(JSON)
        // Runs synchronously on the authenticator's thread; runCatching turns any network or
        // decoding exception into null.
        plain.newCall(
            Request.Builder().url(base + "api/m/v1/auth/segarkan").post(body).build(),
        ).execute().use { response ->
            if (response.isSuccessful) {
                netJson.decodeFromString(Session.serializer(), response.body!!.string())
            } else {
                null
            }
        }
    }.getOrNull()

    val client: OkHttpClient = plain.newBuilder()
        .addInterceptor { chain ->
            val token = tokens.current()?.accessToken
            // The token is read on every request, so a newly saved token applies from the next
            // call; with no session the request goes out unchanged, and a 401 on it is not
            // retried.
            chain.proceed(
                if (token != null) {
                    chain.request().newBuilder()
                        .header("Authorization", "Bearer $token")
                        .build()
                } else {
                    chain.request()
                },
            )
        }
        .authenticator(RefreshAuthenticator())
        .build()

    private inner class RefreshAuthenticator : Authenticator {
        override fun authenticate(route: Route?, response: Response): Request? {
            val failedToken = response.request.header("Authorization")?.removePrefix("Bearer ")
                ?: return null
            // Satu kali refresh per request — cegah loop 401.
            if (response.priorResponse != null) return null
            // Serializes refreshes: if two calls fail with the same token, the first refreshes,
            // and the second then sees a newer token at the check below and retries without
            // refreshing again.
            synchronized(this) {
                val current = tokens.current() ?: return null
                // Token di request sudah basi? Pakai token terbaru tanpa refresh lagi.
                if (current.accessToken != failedToken) {
                    return response.request.newBuilder()
                        .header("Authorization", "Bearer ${current.accessToken}")
                        .build()
                }
                val refreshToken = current.refreshToken ?: return null
                val refreshed = refreshBlocking(refreshToken)
                return if (refreshed != null) {
                    // Saving before returning matters because the retried request passes through
                    // the token interceptor again, which overwrites the header with
                    // tokens.current().
                    runBlocking { tokens.save(refreshed) }
                    response.request.newBuilder()
                        .header("Authorization", "Bearer ${refreshed.accessToken}")
                        .build()
                } else {
                    // A failed refresh clears the session, so later requests carry no
                    // Authorization header and the 401 reaches the caller.
                    runBlocking { tokens.clear() }
                    null
                }
            }
        }
    }

    val api: ApiService = Retrofit.Builder()
        .baseUrl(base)
        .client(client)
        .addConverterFactory(
            netJson.asConverterFactory(JSON),
        )
        .build()
        .create(ApiService::class.java)
}
