/*
 * Wraps a list of GrazeaMessage values in one serializable object, so they are encoded and decoded
 * together.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GrazeaRequest(val messages: List<GrazeaMessage>)
