/*
 * Wraps a single URL string in a kotlinx-serializable value type.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MallTicket(val url: String)
