/*
 * Lists articles, optionally narrowed by a topic held as Compose state, and publishes them as Load
 * state. select stores a topic and reloads, and the newest load job is kept so the next call can
 * cancel it.
 */
package com.dralelix.app.ui.content

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.ContentRepository
import com.dralelix.app.core.model.ArticleList
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ArticlesViewModel(private val repo: ContentRepository) : ViewModel() {
    private val _state = MutableStateFlow<Load<ArticleList>>(Load.Loading)
    val state: StateFlow<Load<ArticleList>> = _state

    /**
     * Null means no topic and is passed to the repository as is; the private setter leaves select
     * as the only way to change it.
     */
    var topic by mutableStateOf<String?>(null)
        private set

    private var job: Job? = null

    init { load() }

    fun select(t: String?) {
        topic = t
        load()
    }

    // Each call cancels the previous request, so an older topic's articles never replace the
    // current topic's.
    fun load() = viewModelScope.launch {
        // Keep showing already loaded content while refreshing
        if (_state.value !is Load.Ready) _state.value = Load.Loading
        // topic is read when the coroutine runs, so select must assign it before calling load, as
        // it does.
        _state.value = when (val r = repo.articles(topic)) {
            is ApiResult.Ok -> Load.Ready(r.value)
            is ApiResult.Err -> Load.Failed(r.error)
        }
    }.also { job?.cancel(); job = it }
}
