package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Single inspirasi photo, optionally tied to a vendor. */
@Serializable
data class InspirationPhoto(
    val id: String,
    val kind: String,
    val url: String,
    val code: String? = null,
    val link: String? = null,
    val caption: String = "",
    val vendor: InspirationVendor? = null,
)
