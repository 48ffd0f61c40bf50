package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Direktori Mall 3D: the vendors that have a store there. */
@Serializable
data class Mall(
    val tenants: List<VendorCard> = emptyList(),
)
