package com.dralelix.app.ui.vendor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dralelix.app.core.data.ChatRepository
import com.dralelix.app.core.data.MarketRepository
import com.dralelix.app.core.model.IgPost
import com.dralelix.app.core.model.VendorDetail
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.ui.components.Load
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VendorViewModel(
    private val repo: MarketRepository,
    private val chats: ChatRepository,
    private val slug: String,
) : ViewModel() {

    /**
     * Vendor detail is kept at the last good value across a failed re-load — see [load].
     */
    private val _state = MutableStateFlow<Load<VendorDetail>>(Load.Loading)
    val state: StateFlow<Load<VendorDetail>> = _state

    /**
     * With no collector, emitted events are dropped; the buffer lets up to four wait without
     * suspending emit.
     */
    private val _events = MutableSharedFlow<VendorEvent>(extraBufferCapacity = 4)
    val events: SharedFlow<VendorEvent> = _events

    var startingChat by mutableStateOf(false); private set

    /** The Instagram feed: seeded from the vendor response and extended via
     *  cursor pagination in [moreInstagram]. */
    var igItems by mutableStateOf<List<IgPost>>(emptyList()); private set
    var igAfter by mutableStateOf<String?>(null); private set
    var igLoading by mutableStateOf(false); private set

    fun load(): Job = viewModelScope.launch {
        // Distinguish the blocking load from a pull-to-refresh: only show the
        // spinner when there is NOTHING on screen (Loading OR Failed); keep the
        // vendor page up through a refresh of a vendor that had rendered.
        if (_state.value !is Load.Ready) _state.value = Load.Loading
        _state.value = when (val r = repo.vendor(slug)) {
            is ApiResult.Ok -> {
                // Seed the IG feed from the same response.
                val gallery = r.value.igGallery
                // A response without a gallery clears the feed and cursor, which also disables
                // paging.
                igItems = gallery?.items ?: emptyList()
                igAfter = gallery?.after
                Load.Ready(r.value)
            }
            // A failed pull-to-refresh must NOT spill a full-screen error over a
            // vendor already rendered — keep the last good data.
            is ApiResult.Err -> if (_state.value is Load.Ready) _state.value else Load.Failed(r.error)
        }
    }

    /** Load the next IG page via the opaque cursor, appending and de-duping by
     *  post id. Failure is silent: the already-loaded posts stay put and the
     *  caller can simply tap again. */
    fun moreInstagram(): Job = viewModelScope.launch {
        // A null cursor means there are no further pages.
        val cursor = igAfter ?: return@launch
        // Ignores taps while a page is still loading, avoiding duplicate requests for one cursor.
        if (igLoading) return@launch
        igLoading = true
        // Any error yields null, so items and cursor stay unchanged and the next tap retries the
        // same cursor.
        val page = (repo.vendorInstagram(slug, cursor) as? ApiResult.Ok)?.value
        if (page != null) {
            val seen = HashSet<String>()
            // Existing posts stay ahead of the new page; a post repeated across pages keeps its
            // first position and later copies are dropped.
            igItems = (igItems + page.items).filter { seen.add(it.id) }
            igAfter = page.after
        }
        igLoading = false
    }

    fun startChat(vendorId: String): Job = viewModelScope.launch {
        startingChat = true
        when (val r = chats.start(vendorId)) {
            is ApiResult.Ok -> _events.emit(VendorEvent.OpenChat(r.value.id))
            is ApiResult.Err -> _events.emit(
                VendorEvent.Message(r.error.message,
                    needsProfile = r.error.message.contains("WhatsApp", ignoreCase = true),
                    needsLogin = r.error.needsLogin)
            )
        }
        startingChat = false
    }
}
