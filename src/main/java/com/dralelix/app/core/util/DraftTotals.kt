/*
 * Plain holder for a draft's money figures, with no logic of its own.
 */
package com.dralelix.app.core.util

data class DraftTotals(
    val gross: Long,
    val subtotal: Long,
    val discount: Long,
    val total: Long,
    val paid: Long,
    val balance: Long,
)
