/*
 * Exposes the account profile to the UI. load fetches it from the repository into a Loading, Ready
 * or Failed state flow. save sends a profile update and puts the server's message in notice; on
 * success it then reloads and calls onDone.
 */
package com.dralelix.app.ui.account

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.VendorRepository
import com.dralelix.app.core.model.Me
import com.dralelix.app.core.model.ProfileUpdate
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MeViewModel(private val repo: VendorRepository) : ViewModel() {
    private val _state = MutableStateFlow<Load<Me>>(Load.Loading)
    val state: StateFlow<Load<Me>> = _state
    var notice by mutableStateOf<String?>(null)

    /** Sedang menyimpan profil; dibaca label tombol Simpan. */
    var saving by mutableStateOf(false); private set

    /**
     * Each call launches a new fetch without resetting state to Loading, so a reload keeps showing
     * the old profile until the result arrives.
     */
    fun load(): Job = viewModelScope.launch { _state.value = when (val r = repo.me()) {
        is ApiResult.Ok -> Load.Ready(r.value); is ApiResult.Err -> Load.Failed(r.error)
    } }

    fun save(p: ProfileUpdate, onDone: () -> Unit): Job = viewModelScope.launch {
        saving = true
        when (val r = repo.updateAccount(p)) {
            is ApiResult.Ok -> { notice = r.value.message; load(); onDone() }
            is ApiResult.Err -> notice = r.error.message
        }
        // Runs after either branch, so saving also clears on failure. The reload that load()
        // started runs in its own job and may still be pending.
        saving = false
    }
}
