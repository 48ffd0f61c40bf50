/*
 * Loads the home screen and the category list from the market repository into state flows, and
 * tracks pull-to-refresh separately from the home load state.
 */
package com.dralelix.app.ui.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dralelix.app.core.data.MarketRepository
import com.dralelix.app.core.model.Category
import com.dralelix.app.core.model.Home
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel(private val repo: MarketRepository) : ViewModel() {
    private val _home = MutableStateFlow<Load<Home>>(Load.Loading)
    val home: StateFlow<Load<Home>> = _home

    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    val categories: StateFlow<List<Category>> = _categories

    var refreshing by mutableStateOf(false)
        private set

    /**
     * Returns the launched Job; categories are fetched after the home call, and a failed reference
     * call leaves the previous list in place.
     */
    fun load(pull: Boolean = false) = viewModelScope.launch {
        // A pull only raises the refreshing flag; otherwise Loading shows until content is Ready,
        // and an error never replaces Ready content with Failed.
        if (pull) refreshing = true else if (_home.value !is Load.Ready) _home.value = Load.Loading
        when (val r = repo.home()) {
            is ApiResult.Ok -> _home.value = Load.Ready(r.value)
            is ApiResult.Err -> if (_home.value !is Load.Ready) _home.value = Load.Failed(r.error)
        }
        (repo.reference() as? ApiResult.Ok)?.let { _categories.value = it.value.categories }
        // Cleared only once both requests have returned, whatever their results.
        refreshing = false
    }
}
