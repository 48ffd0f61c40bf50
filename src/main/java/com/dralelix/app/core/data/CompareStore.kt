/*
 * Keeps the compare list in memory as a StateFlow and mirrors each change to a preferences
 * DataStore as one JSON string. load reads the stored value once; toggle, remove and clear all go
 * through persist, which sets the flow and launches the write on the given scope.
 */
package com.dralelix.app.core.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.dralelix.app.core.network.netJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer

private val Context.compareStore by preferencesDataStore(name = "bandingkan")

/**
 * Persistent compare-list (maks 4, dedup).
 */
class CompareStore(private val context: Context, private val scope: CoroutineScope) {

    private val key = stringPreferencesKey("paket")
    private val serializer = ListSerializer(ComparePick.serializer())

    private val state = MutableStateFlow<List<ComparePick>>(emptyList())
    val picks: StateFlow<List<ComparePick>> = state

    /** Muat pick tersimpan; data rusak atau kosong menjadi daftar kosong. */
    suspend fun load() {
        // Only the first emitted snapshot is read, so later edits to the store are not picked up
        // here.
        val raw = context.compareStore.data.first()[key]
        state.value = raw?.let { runCatching { netJson.decodeFromString(serializer, it) }.getOrNull() } ?: emptyList()
    }

    /** Toggle pick; kembalikan pesan jika ditolak (sudah 4). */
    fun toggle(pick: ComparePick): String? =
        when (val out = CompareRules.toggle(state.value, pick)) {
            is CompareRules.Outcome.Added -> { persist(out.list); null }
            is CompareRules.Outcome.Removed -> { persist(out.list); null }
            // Full leaves both state and storage unchanged; this message is the only signal the
            // caller gets.
            CompareRules.Outcome.Full -> "Maksimal 4 paket. Hapus salah satu dulu."
        }

    fun remove(packageId: String) = persist(state.value.filterNot { it.packageId == packageId })

    fun clear() = persist(emptyList())

    private fun persist(list: List<ComparePick>) {
        // The in-memory list changes before the write runs, so picks shows it even while the write
        // is pending.
        state.value = list
        scope.launch {
            context.compareStore.edit { it[key] = netJson.encodeToString(serializer, list) }
        }
    }
}
