/*
 * Serializable record holding one required string, paid, which has no default value.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable data class InvoicePayment(val paid: String)
