/*
 * Keeps the mall screen's state in a StateFlow that starts as Loading. Each load() call launches a
 * coroutine in viewModelScope that asks the repository for the mall and publishes Ready on success
 * or Failed on error.
 */
package com.dralelix.app.ui.mall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dralelix.app.core.data.MarketRepository
import com.dralelix.app.core.model.Mall
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MallViewModel(private val repo: MarketRepository) : ViewModel() {
    private val _state = MutableStateFlow<Load<Mall>>(Load.Loading)
    val state: StateFlow<Load<Mall>> = _state

    fun load() = viewModelScope.launch {
        // Saat memuat ulang, konten lama tetap ditampilkan (bukan ditukar loader atau galat)
        if (_state.value !is Load.Ready) _state.value = Load.Loading
        when (val r = repo.mall()) {
            is ApiResult.Ok -> _state.value = Load.Ready(r.value)
            is ApiResult.Err -> if (_state.value !is Load.Ready) _state.value = Load.Failed(r.error)
        }
    }
}
