/*
 * Serializable plan request; horizon and mode have no defaults, so both are required.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioPlanRequest(val horizon: Int, val mode: String)
