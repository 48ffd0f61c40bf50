/*
 * Keeps the search screen's state: a filter seeded from the initial query and category, paged
 * results from the repository, and reference data loaded once at start. Query and filter changes
 * go through refresh, which cancels the running job and reloads from page 1. loadMore adds the
 * next page only when no job is active and more pages remain. Both paths end in fetch, which
 * writes results or the error back into the one state flow.
 */
package com.dralelix.app.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.MarketRepository
import com.dralelix.app.core.data.VendorFilter
import com.dralelix.app.core.model.Reference
import com.dralelix.app.core.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repo: MarketRepository,
    initialCategory: String,
    initialQuery: String,
) : ViewModel() {

    private val _state = MutableStateFlow(
        SearchState(filter = VendorFilter(query = initialQuery, categories = setOfNotNull(initialCategory.ifBlank { null })))
    )
    val state: StateFlow<SearchState> = _state

    private val _reference = MutableStateFlow<Reference?>(null)
    val reference: StateFlow<Reference?> = _reference

    /**
     * The one search job shared by refresh and loadMore, so starting either can see or cancel the
     * other.
     */
    private var job: Job? = null

    init {
        // Reference data is loaded once; a failed load leaves it null.
        viewModelScope.launch {
            when (val r = repo.reference()) {
                is ApiResult.Ok -> _reference.value = r.value
                is ApiResult.Err -> {}
            }
        }
    }

    fun setQuery(q: String) {
        _state.value = _state.value.copy(filter = _state.value.filter.copy(query = q))
        // Each keystroke cancels the previous pending job, so only the query typed after a 350 ms
        // pause is fetched.
        refresh(debounceMs = 350)
    }

    fun setFilter(f: VendorFilter) {
        _state.value = _state.value.copy(filter = f)
        refresh()
    }

    fun refresh(debounceMs: Long = 0) {
        job?.cancel()
        job = viewModelScope.launch {
            if (debounceMs > 0) delay(debounceMs)
            // Set only after the debounce, so a cancelled keystroke never shows loading.
            _state.value = _state.value.copy(loading = true, error = null)
            fetch(page = 1, replace = true)
        }
    }

    fun loadMore() {
        val s = _state.value
        // No further page is requested while any fetch, refresh included (or its pending debounce),
        // is running. A later refresh cancels this job.
        if (s.loading || !s.hasMore || job?.isActive == true) return
        job = viewModelScope.launch {
            _state.value = s.copy(loading = true)
            // From page 2 this requests page 3 and appends it to the current items.
            fetch(page = s.page + 1, replace = false)
        }
    }

    private suspend fun fetch(page: Int, replace: Boolean) {
        // The result is copied from this snapshot taken before the request.
        val current = _state.value
        when (val r = repo.search(current.filter, page)) {
            is ApiResult.Ok -> _state.value = current.copy(
                items = if (replace) r.value.items else current.items + r.value.items,
                total = r.value.total,
                page = r.value.page,
                hasMore = r.value.hasMore,
                loading = false,
                error = null,
                priceLocked = r.value.priceLocked,
            )
            is ApiResult.Err -> _state.value = current.copy(loading = false, error = r.error)
        }
    }
}
