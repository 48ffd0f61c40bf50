/*
 * Serializable record carrying one required string, channel, which has no default.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable data class InvoiceShare(val channel: String)
