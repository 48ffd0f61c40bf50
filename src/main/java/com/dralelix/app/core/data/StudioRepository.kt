/*
 * Exposes the studio's server operations as suspend functions, one per endpoint of the injected
 * API. Where an endpoint takes a body, the method packs its plain arguments into the matching
 * request object before the call. Callers get back whatever apiCall returns, not the raw response.
 * The class keeps no state besides the API reference, and the code requires no order between
 * calls.
 */
package com.dralelix.app.core.data

import com.dralelix.app.core.model.StudioCreativeRequest
import com.dralelix.app.core.model.StudioDecision
import com.dralelix.app.core.model.StudioItemPatch
import com.dralelix.app.core.model.StudioMoveRequest
import com.dralelix.app.core.model.StudioPlanRequest
import com.dralelix.app.core.model.StudioPromptRequest
import com.dralelix.app.core.model.StudioRefineRequest
import com.dralelix.app.core.model.StudioTaskRequest
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.apiCall

/**
 * Data layer for the marketing studio.
 * Thin wrapper over [ApiService]; every call is wrapped in [apiCall].
 */
class StudioRepository(private val api: ApiService) {

    suspend fun overview() = apiCall { api.studio() }

    suspend fun quickFill() = apiCall { api.studioQuickFill() }

    /**
     * horizon and mode travel together in a single StudioPlanRequest body.
     */
    suspend fun plan(horizon: Int, mode: String) =
        apiCall { api.studioPlan(StudioPlanRequest(horizon, mode)) }

    suspend fun item(id: String) = apiCall { api.studioItem(id) }

    /** Persist the user's edits to an item. */
    suspend fun edit(id: String, patch: StudioItemPatch) =
        apiCall { api.studioEditItem(id, patch) }

    /**
     * The decision string is sent as given; nothing here checks its value.
     */
    suspend fun decide(id: String, decision: String) =
        apiCall { api.studioDecide(id, StudioDecision(decision)) }

    suspend fun move(id: String, to: String) =
        apiCall { api.studioMove(id, StudioMoveRequest(to)) }

    suspend fun creative(id: String, kind: String, mode: String) =
        apiCall { api.studioCreative(id, StudioCreativeRequest(kind, mode)) }

    suspend fun prompt(id: String, target: String, mode: String) =
        apiCall { api.studioPrompt(id, StudioPromptRequest(target, mode)) }

    suspend fun checklist(id: String) = apiCall { api.studioChecklist(id) }

    /**
     * The map is sent as the body directly, with no request wrapper.
     */
    suspend fun results(id: String, values: Map<String, String>) =
        apiCall { api.studioResults(id, values) }

    /**
     * This call is keyed by a creative's id, not an item's id like the calls above.
     */
    suspend fun refine(creativeId: String, op: String) =
        apiCall { api.studioRefine(creativeId, StudioRefineRequest(op)) }

    suspend fun task(taskId: String, done: Boolean) =
        apiCall { api.studioTask(taskId, StudioTaskRequest(done)) }

    suspend fun prompts() = apiCall { api.studioPrompts() }
}
