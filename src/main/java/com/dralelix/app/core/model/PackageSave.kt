package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Payload paket yang disimpan. Default: paket dianggap AKTIF jika `isActive`
 * tak disebut.
 */
@Serializable
data class PackageSave(
    val id: String = "",
    val name: String,
    val description: String = "",
    val price: String,
    val unitHours: String = "",
    val unitPax: String = "",
    val promoKind: String = "",
    val promoValue: String = "",
    val isActive: Boolean = true,
    val isFeatured: Boolean = false,
    val specs: Map<String, String> = emptyMap(),
)
