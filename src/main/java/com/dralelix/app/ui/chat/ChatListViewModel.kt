/*
 * Keeps the conversation list as a Load state filled from the repository once, on pull-to-refresh,
 * or by polling. On failure, a list already shown stays unless the error needs login, and
 * observeChats drives the same load on a timer.
 */
package com.dralelix.app.ui.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.ChatRepository
import com.dralelix.app.core.model.Conversation
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ChatListViewModel(private val repo: ChatRepository) : ViewModel() {
    private val _state = MutableStateFlow<Load<List<Conversation>>>(Load.Loading)
    val state: StateFlow<Load<List<Conversation>>> = _state
    var refreshing by mutableStateOf(false)
        private set

    fun load(pull: Boolean = false): Job =
        viewModelScope.launch {
            if (pull) {
                refreshing = true
            } else if (_state.value !is Load.Ready) {
                _state.value = Load.Loading
            }
            when (val r = repo.conversations()) {
                // Only conversations in the repository's role are listed.
                is ApiResult.Ok ->
                    _state.value =
                        Load.Ready(r.value.items.filter { it.asRole == ChatRepository.ROLE })

                is ApiResult.Err ->
                    if (_state.value !is Load.Ready || r.error.needsLogin) {
                        _state.value = Load.Failed(r.error)
                    }
            }
            // Cleared after either outcome, so the refresh indicator stops even when the request
            // fails.
            refreshing = false
        }

    /** Loads at once, then again every [POLL_MS] until the caller's scope is cancelled. */
    suspend fun observeChats() {
        while (true) {
            // join starts the 15-second pause only after each load ends, so the loads from this
            // loop never overlap.
            load().join()
            delay(POLL_MS)
        }
    }

    private companion object {
        const val POLL_MS = 15_000L
    }
}
