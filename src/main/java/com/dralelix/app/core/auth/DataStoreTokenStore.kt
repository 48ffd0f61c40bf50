/*
 * Keeps the signed-in Session in memory as a StateFlow and mirrors it to a DataStore preferences
 * entry as JSON encrypted by SecureBox. The flow starts as null until load fills it from disk.
 * Both save and clear update the flow first, then the stored entry.
 */
package com.dralelix.app.core.auth

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.dralelix.app.core.model.Session
import com.dralelix.app.core.network.netJson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/** One DataStore per file name, as for CompareStore's "bandingkan". */
private val Context.sessionStore by preferencesDataStore(name = "sesi")

/**
 * Sesi disimpan terenkripsi di DataStore (lihat [SecureBox]).
 */
class DataStoreTokenStore(
    private val context: Context,
    private val box: SecureBox = SecureBox(),
) : TokenStore {
    private val key = stringPreferencesKey("sesi")
    private val state = MutableStateFlow<Session?>(null)
    override val session: StateFlow<Session?> = state

    /** Muat sesi tersimpan; null bila dekripsi atau parsing gagal. */
    suspend fun load() {
        // With no stored entry, load returns without touching the flow, so the flow keeps its
        // current value.
        val raw = context.sessionStore.data.first()[key] ?: return
        val json = box.decrypt(raw)
        // A failed decrypt or parse only nulls the flow and does not remove the stored entry.
        state.value = json?.let { runCatching { netJson.decodeFromString(Session.serializer(), it) }.getOrNull() }
    }

    override suspend fun save(value: Session) {
        state.value = value
        context.sessionStore.edit { it[key] = box.encrypt(netJson.encodeToString(Session.serializer(), value)) }
    }

    override suspend fun clear() {
        state.value = null
        context.sessionStore.edit { it.remove(key) }
    }
}
