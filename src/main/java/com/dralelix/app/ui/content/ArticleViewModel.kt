/*
 * Fetches one article by the slug given at construction and publishes the outcome as Load state,
 * starting at Loading; init fires the first request.
 */
package com.dralelix.app.ui.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.ContentRepository
import com.dralelix.app.core.model.Article
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ArticleViewModel(private val repo: ContentRepository, private val slug: String) : ViewModel() {
    private val _state = MutableStateFlow<Load<Article>>(Load.Loading)
    val state: StateFlow<Load<Article>> = _state

    init { load() }

    /**
     * Never sets Loading again, so a call after a failure keeps showing Failed until the new
     * result replaces it.
     */
    fun load() = viewModelScope.launch {
        _state.value = when (val r = repo.article(slug)) {
            is ApiResult.Ok -> Load.Ready(r.value)
            is ApiResult.Err -> Load.Failed(r.error)
        }
    }
}
