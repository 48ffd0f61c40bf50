/*
 * Fetches the inspiration list from init and publishes it as Load state, starting at Loading.
 */
package com.dralelix.app.ui.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.ContentRepository
import com.dralelix.app.core.model.InspirationList
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class InspirationViewModel(private val repo: ContentRepository) : ViewModel() {
    private val _state = MutableStateFlow<Load<InspirationList>>(Load.Loading)
    val state: StateFlow<Load<InspirationList>> = _state

    init { load() }

    fun load() = viewModelScope.launch {
        // Ok becomes Ready and Err becomes Failed; a repeat call keeps the previous value visible
        // until the new result arrives, since Loading is never set again.
        _state.value = when (val r = repo.inspiration()) {
            is ApiResult.Ok -> Load.Ready(r.value)
            is ApiResult.Err -> Load.Failed(r.error)
        }
    }
}
