package com.dralelix.app.core.auth

import android.content.Context

/**
 * [PendingLogin] di SharedPreferences, agar pasangan (state, verifier) tetap ada bila proses
 * mati selama pengguna masuk di peramban.
 */
class PrefsPendingLogin(context: Context) : PendingLogin {
    private val prefs = context.getSharedPreferences("masuk", Context.MODE_PRIVATE)

    override fun read(): Pair<String, String>? {
        val state = prefs.getString(STATE, null) ?: return null
        val verifier = prefs.getString(VERIFIER, null) ?: return null
        return state to verifier
    }

    // commit(), not apply(): the pair must be on disk before the browser takes over.
    override fun write(v: Pair<String, String>?) {
        val edit = prefs.edit()
        if (v == null) edit.remove(STATE).remove(VERIFIER)
        else edit.putString(STATE, v.first).putString(VERIFIER, v.second)
        edit.commit()
    }

    private companion object {
        const val STATE = "state"
        const val VERIFIER = "verifier"
    }
}
