/*
 * Serializable pairing of a vendor with one package; the estimate is optional and defaults to
 * null.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CompareItem(
    val vendor: CompareVendor,
    val pkg: VendorPackage,
    val estimate: PaxEstimate? = null,
)
