@file:JvmName("NetworkKt")

package com.dralelix.app.core.network

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType

/**
 * Used for converter bodies and the refresh request body alike.
 */
internal val JSON = "application/json; charset=utf-8".toMediaType()

/** One Json for the API converter, the refresh call and the local stores. */
val netJson = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
}
