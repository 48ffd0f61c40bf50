/*
 * Decides, without mutating the input, how toggling a pick changes a compare list keyed by
 * packageId.
 */
package com.dralelix.app.core.data

/**
 * Aturan bandingkan: 1-4 paket, dedup per packageId, menolak pick ke-5.
 */
object CompareRules {
    const val MAX = 4

    sealed interface Outcome {
        data class Added(val list: List<ComparePick>) : Outcome
        data class Removed(val list: List<ComparePick>) : Outcome
        data object Full : Outcome
    }

    fun toggle(list: List<ComparePick>, pick: ComparePick): Outcome =
        when {
            // Removal is checked first, so a full list of 4 can still drop a pick.
            list.any { it.packageId == pick.packageId } -> Outcome.Removed(list.filterNot { it.packageId == pick.packageId })
            list.size >= MAX -> Outcome.Full
            else -> Outcome.Added(list + pick)
        }
}
