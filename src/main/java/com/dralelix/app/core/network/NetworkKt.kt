@file:JvmName("NetworkKt")

package com.dralelix.app.core.network

import okhttp3.MediaType.Companion.toMediaType

/**
 * Used for converter bodies and the refresh request body alike.
 */
internal val JSON = "application/json; charset=utf-8".toMediaType()
