package com.dralelix.app.ui.grazea

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dralelix.app.core.data.ContentRepository
import com.dralelix.app.core.data.GrazeaHistoryStore
import com.dralelix.app.core.model.GrazeaMessage
import com.dralelix.app.core.network.ApiResult

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** State for the Grazea chat. The conversation is kept in [history] across restarts. */
class GrazeaViewModel(
    private val repo: ContentRepository,
    greeting: String,
    private val history: GrazeaHistoryStore,
    signedIn: Boolean = false,
) : ViewModel() {
    private val opening = GrazeaMessage("assistant", greeting)

    /**
     * The greeting is shown but never sent: history skips everything before the first user
     * message.
     */
    private val _messages = MutableStateFlow(history.load().ifEmpty { listOf(opening) })
    val messages: StateFlow<List<GrazeaMessage>> = _messages

    var thinking by mutableStateOf(false)
        private set

    private var pending: Job? = null

    init {
        // With a session, Grazea's inbox (which the server then counts as read) joins the
        // conversation as its own messages, each once; an error adds nothing.
        if (signedIn) viewModelScope.launch {
            (repo.grazeaInbox() as? ApiResult.Ok)?.value?.items
                ?.filter { item -> _messages.value.none { it.content == item.body } }
                ?.forEach { append(GrazeaMessage("assistant", it.body)) }
        }
    }

    fun send(text: String) {
        val q = text.trim().take(1000)
        // Input is trimmed and capped at 1000 chars. Blank input, or a question while a reply is
        // pending, is ignored, so only one request runs at a time.
        if (q.isEmpty() || thinking) return
        append(GrazeaMessage("user", q))
        thinking = true
        pending = viewModelScope.launch {
            // History sent to the backend starts at the first user message.
            val history = _messages.value.dropWhile { it.role != "user" }
            val reply = when (val result = repo.askGrazea(history)) {
                is ApiResult.Ok -> result.value.reply
                is ApiResult.Err -> "Maaf, Grazea belum bisa menjawab: ${result.error.message}"
            }
            // Errors also become an assistant reply, so thinking always clears.
            append(GrazeaMessage("assistant", reply))
            thinking = false
        }
    }

    /** "Mulai baru": drops a pending reply and the stored history, leaving only the greeting. */
    fun clear() {
        pending?.cancel()
        thinking = false
        history.clear()
        _messages.value = listOf(opening)
    }

    private fun append(m: GrazeaMessage) {
        _messages.value = _messages.value + m
        history.save(_messages.value)
    }
}
