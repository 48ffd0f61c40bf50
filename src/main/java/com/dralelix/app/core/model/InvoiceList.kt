/*
 * Groups invoice summaries with settings, defaults, clients and packages in one serializable
 * value.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * When decoding, any absent key takes that property's default.
 */
@Serializable
data class InvoiceList(
    val items: List<InvoiceSummary> = emptyList(),
    val settings: InvoiceSettings = InvoiceSettings(),
    val defaults: InvoiceDefaults = InvoiceDefaults(),
    val clients: List<InvoiceClient> = emptyList(),
    val packages: List<InvoicePackage> = emptyList(),
)
