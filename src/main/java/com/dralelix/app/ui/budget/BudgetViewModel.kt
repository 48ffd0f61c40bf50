/*
 * Holds the budget screen's state and turns repository results into it. The state flow carries the
 * main budget data, while Compose state holds the busy flag, the last message, package options and
 * advice. Every change to data goes through mutate, which reports the outcome in notice and starts
 * a fresh load after success. Options and advice load only when asked for.
 */
package com.dralelix.app.ui.budget

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.BudgetRepository
import com.dralelix.app.core.model.BudgetAdvice
import com.dralelix.app.core.model.BudgetAdviceApply
import com.dralelix.app.core.model.BudgetAdviceRequest
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.core.model.BudgetItemSave
import com.dralelix.app.core.model.BudgetPackageOptions
import com.dralelix.app.core.model.BudgetSettings
import com.dralelix.app.core.model.OkResponse
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Gabungan Budget + Budget Coach. Semua panggilan API lewat
 * [BudgetRepository] (returning [ApiResult]); ViewModel hanya mengelola
 * state dan menjalankannya dalam viewModelScope.
 */
class BudgetViewModel(private val repo: BudgetRepository) : ViewModel() {

    /**
     * Starts as Loading, so the first load shows a loading state. After data is Ready, a later
     * failed load keeps it.
     */
    private val _state = MutableStateFlow<Load<BudgetData>>(Load.Loading)
    val state: StateFlow<Load<BudgetData>> = _state

    /** Indikator simpan/aksi; true selama request ubah-data berjalan. */
    var busy by mutableStateOf(false); private set
    /** Pesan hasil aksi terakhir (ok/error). */
    var notice by mutableStateOf<String?>(null)

    /**
     * Null means not yet requested. Loading, Ready and Failed follow once loadOptions runs.
     */
    var options by mutableStateOf<Load<BudgetPackageOptions>?>(null); private set
    var advice by mutableStateOf<Load<BudgetAdvice>?>(null); private set

    fun load(): Job = viewModelScope.launch {
        // Jangan reset ke Loading kalau data sudah tampil — refresh
        // diam-diam cukup (data lama tetap di layar sampai diganti).
        if (_state.value !is Load.Ready) _state.value = Load.Loading
        // On error, data already shown is kept: Ready followed by Err stays Ready, with no message
        // set here. Failed appears only when nothing was loaded yet.
        _state.value = when (val r = repo.load()) {
            is ApiResult.Ok -> Load.Ready(r.value)
            is ApiResult.Err -> if (_state.value is Load.Ready) _state.value else Load.Failed(r.error)
        }
    }

    /** Aksi ubah-data: panggil [call], lalu refresh; [onDone] (mis. tutup
     *  sheet) hanya dipanggil saat sukses. Kegagalan → pesan saja. */
    private fun mutate(
        call: suspend () -> ApiResult<OkResponse>,
        onDone: () -> Unit = {},
    ): Job = viewModelScope.launch {
        busy = true
        // load() is launched, not awaited. So onDone runs and busy turns false while the refresh
        // may still be running.
        when (val r = call()) {
            is ApiResult.Ok -> { notice = r.value.message; load(); onDone() }
            is ApiResult.Err -> notice = r.error.message
        }
        busy = false
    }

    fun saveSettings(s: BudgetSettings, onDone: () -> Unit) =
        mutate({ repo.saveSettings(s) }, onDone)
    fun saveItem(i: BudgetItemSave, onDone: () -> Unit) =
        mutate({ repo.saveItem(i) }, onDone)
    /**
     * An id that is empty or unknown goes to the repository unchanged. Its error text then appears
     * in notice.
     */
    fun deleteItem(id: String, onDone: () -> Unit) = mutate({ repo.deleteItem(id) }, onDone)
    fun addPackage(id: String, onDone: () -> Unit) = mutate({ repo.addPackage(id) }, onDone)

    fun loadOptions(): Job = viewModelScope.launch {
        // Each call resets options to Loading, discarding any earlier result before the new
        // request answers.
        options = Load.Loading
        options = when (val r = repo.packageOptions()) {
            is ApiResult.Ok -> Load.Ready(r.value)
            is ApiResult.Err -> Load.Failed(r.error)
        }
    }

    fun askAdvice(r: BudgetAdviceRequest): Job = viewModelScope.launch {
        advice = Load.Loading
        advice = when (val res = repo.advice(r)) {
            is ApiResult.Ok -> Load.Ready(res.value)
            is ApiResult.Err -> { notice = res.error.message; null }
        }
    }

    fun applyAdvice(a: BudgetAdviceApply, onDone: () -> Unit) =
        mutate({ repo.applyAdvice(a) }, { advice = null; onDone() })
}
