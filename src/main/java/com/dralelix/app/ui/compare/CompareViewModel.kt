package com.dralelix.app.ui.compare

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.MarketRepository
import com.dralelix.app.core.model.CompareTable
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Loads a comparison table for two or more ids; fewer than two clears it. */
class CompareViewModel(private val repo: MarketRepository) : ViewModel() {
    /**
     * Null means no comparison is requested, which is distinct from Loading or Failed.
     */
    private val _table = MutableStateFlow<Load<CompareTable>?>(null)
    val table: StateFlow<Load<CompareTable>?> = _table

    private var job: Job? = null

    fun load(ids: List<String>, guests: Int?) {
        // Each call cancels the previous request, so an older comparison never overwrites a newer
        // one or refills a cleared table.
        job?.cancel()
        // With fewer than two ids, the table is cleared and no request is made.
        if (ids.size < 2) { _table.value = null; return }
        job = viewModelScope.launch {
            _table.value = Load.Loading
            _table.value = when (val r = repo.compare(ids, guests)) {
                is ApiResult.Ok -> Load.Ready(r.value)
                is ApiResult.Err -> Load.Failed(r.error)
            }
        }
    }
}
