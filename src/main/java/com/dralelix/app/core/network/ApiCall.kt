package com.dralelix.app.core.network

import com.dralelix.app.core.model.ApiErrorBody
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

/** Menjalankan panggilan API dan memetakan setiap kegagalan ke [ApiResult.Err]. */
suspend fun <T> apiCall(block: suspend () -> T): ApiResult<T> = try {
    ApiResult.Ok(block())
} catch (e: CancellationException) {
    throw e
} catch (e: ApiException) {
    ApiResult.Err(e)
} catch (e: HttpException) {
    val detail = runCatching {
        netJson.decodeFromString(ApiErrorBody.serializer(), e.response()?.errorBody()?.string().orEmpty()).galat
    }.getOrNull()
    ApiResult.Err(
        ApiException(
            e.code(),
            detail?.kode?.ifBlank { null } ?: "http_${e.code()}",
            detail?.pesan?.ifBlank { null } ?: "Server sedang bermasalah (${e.code()}). Coba lagi.",
            detail?.fields.orEmpty(),
        ),
    )
} catch (e: IOException) {
    ApiResult.Err(ApiException(0, "jaringan", "Tidak ada koneksi. Periksa internet lalu coba lagi."))
} catch (e: SerializationException) {
    ApiResult.Err(ApiException(0, "format", "Jawaban server tidak terbaca. Coba lagi."))
}
