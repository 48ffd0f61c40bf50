package com.dralelix.app.ui.components

import com.dralelix.app.core.network.ApiException

/**
 * Load[T] — tiga-state sum type untuk status pemuatan data.
 *
 * Pakai `sealed interface` supaya `when` di UI exhaustive-check otomatis —
 * lupa handle Failed = compile error, bukan runtime NPE.
 */
sealed interface Load<out T> {
    /**
     * Nothing and the covariant out T let one Loading object stand for any Load<T>.
     */
    data object Loading : Load<Nothing>
    data class Ready<T>(val value: T) : Load<T>
    data class Failed(val error: ApiException) : Load<Nothing>
}
