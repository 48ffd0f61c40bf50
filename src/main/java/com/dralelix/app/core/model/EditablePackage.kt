/*
 * Carries one package's editable data, from name and prices to promo, specs and poster, in
 * read-only properties.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional when
 * decoding.
 */
@Serializable
data class EditablePackage(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val isActive: Boolean = true,
    val price: Long = 0L,
    val finalPrice: Long = 0L,
    val unitHours: Double? = null,
    val unitPax: Int? = null,
    val promoKind: String = "",
    val promoValue: Double? = null,
    val specs: Map<String, String> = emptyMap(),
    val posterUrl: String? = null
)
