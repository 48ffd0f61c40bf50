/*
 * Vendor record nested in InspirationPhoto; area and categorySlug default to empty when absent.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InspirationVendor(
    val slug: String,
    val name: String,
    val area: String = "",
    val categorySlug: String = "",
)
