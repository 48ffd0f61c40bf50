/*
 * Stores a message list as one JSON string under a single key in private shared preferences; save
 * writes it, load reads it back and clear removes it.
 */
package com.dralelix.app.core.data

import android.content.Context

import com.dralelix.app.core.model.GrazeaMessage
import com.dralelix.app.core.network.netJson

import kotlinx.serialization.builtins.ListSerializer

/**
 * The Grazea chat history, kept on-device in shared preferences.
 */
class GrazeaHistoryStore(context: Context) {

    private val prefs = context.getSharedPreferences("grazea", Context.MODE_PRIVATE)
    private val serializer = ListSerializer(GrazeaMessage.serializer())

    /**
     * A missing key and a string that fails to decode both yield an empty list, because
     * runCatching swaps the decode error for the default.
     */
    fun load(): List<GrazeaMessage> = runCatching {
        prefs.getString(KEY, null)
            ?.let { netJson.decodeFromString(serializer, it) }
            .orEmpty()
    }.getOrDefault(emptyList())

    /**
     * Given 350 messages, only the last 300 are written.
     */
    fun save(messages: List<GrazeaMessage>) {
        prefs.edit()
            .putString(KEY, netJson.encodeToString(serializer, messages.takeLast(MAX)))
            .apply()
    }

    fun clear() = prefs.edit().remove(KEY).apply()

    companion object {
        private const val KEY = "riwayat"

        /** Only the newest this many messages are kept. */
        const val MAX = 300
    }
}
