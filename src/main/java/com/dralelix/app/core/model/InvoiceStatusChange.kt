/*
 * Serializable payload carrying one required status string with no default value.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable data class InvoiceStatusChange(val status: String)
