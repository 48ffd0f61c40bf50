package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Pre-defined vendor offering with a flat price and optional discount details.
 *
 * [price] is the current selling price.
 * [originalPrice] is the pre-discount price, if any.
 * [discountPercent] is the discount percentage, if any.
 */
@Serializable
public data class VendorPackage(
    val id: String,
    val name: String,
    val description: String = "",
    /** Current selling price. */
    val price: Long,
    /** Original price before any discount. Optional. */
    val originalPrice: Long? = null,
    /** Discount percentage. Optional. */
    val discountPercent: Int? = null,
    /** Cashback amount for this package. Optional. */
    val cashback: Long? = null,
    /** Time duration in hours. Optional. */
    val unitHours: Double? = null,
    /** Pax capacity for this package. Optional. */
    val unitPax: Int? = null,
    /** Hourly rate. Optional. */
    val pricePerHour: Double? = null,
    /** Per-person rate. Optional. */
    val pricePerPax: Double? = null,
    /** Package poster image URL. Optional. */
    val posterUrl: String? = null,
    val specs: List<Spec> = emptyList(),
)
