/*
 * Serializable record of five required strings; decoding fails if any field is missing.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MyVendorRef(
    val id: String,
    val slug: String,
    val name: String,
    val status: String,
    val plan: String,
)
