package com.dralelix.app.core.data

import com.dralelix.app.core.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Small shared owner for the authenticated vendor state.
 */
class MeStore(private val repo: VendorRepository) {
    private val _state = MutableStateFlow<MeState>(MeState.Loading)
    val state: StateFlow<MeState> = _state

    suspend fun refresh() {
        // Preserve the currently-rendered vendor context while revalidating it.
        if (_state.value !is MeState.Vendor) _state.value = MeState.Loading
        // A profile with no vendor maps to NotVendor. Errors keep only an already-shown Vendor, so
        // a failing first load ends as Failed.
        _state.value = when (val result = repo.me()) {
            is ApiResult.Ok ->
                if (result.value.vendor != null) MeState.Vendor(result.value)
                else MeState.NotVendor(result.value)
            is ApiResult.Err ->
                // Explicit auth failures clear a previously validated vendor
                // state; any other error keeps it.
                if (_state.value is MeState.Vendor && !result.error.needsLogin) _state.value
                else MeState.Failed(result.error)
        }
    }

    /**
     * Leaving Vendor makes the next refresh show Loading and drop the old vendor on error.
     */
    fun reset() {
        _state.value = MeState.Loading
    }
}
