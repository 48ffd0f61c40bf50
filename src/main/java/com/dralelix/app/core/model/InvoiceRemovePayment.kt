/*
 * Serializable wrapper around one string field, removePayment.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceRemovePayment(val removePayment: String)
