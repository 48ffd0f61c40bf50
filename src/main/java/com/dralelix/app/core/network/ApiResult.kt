package com.dralelix.app.core.network

/** Hasil panggilan API: nilai, atau galat sebagai [ApiException]. */
sealed interface ApiResult<out T> {
    data class Ok<out T>(val value: T) : ApiResult<T>
    data class Err(val error: ApiException) : ApiResult<Nothing>
}
