package com.dralelix.app.core.auth

import com.dralelix.app.core.model.Session
import kotlinx.coroutines.flow.StateFlow

/** Penyimpan sesi masuk; null = belum masuk. */
interface TokenStore {
    val session: StateFlow<Session?>

    /** The session as it is now; Network reads it for every request. */
    fun current(): Session? = session.value

    suspend fun save(value: Session)

    suspend fun clear()
}
