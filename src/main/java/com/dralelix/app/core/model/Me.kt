/*
 * Serializable user record in which only id and name are required.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * A missing role decodes as client and a missing unreadMessages as zero.
 */
@Serializable
data class Me(
    val id: String,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val instagram: String? = null,
    val tiktok: String? = null,
    val role: String = "client",
    val privacyConsentAt: String? = null,
    val vendor: MyVendorRef? = null,
    val unreadMessages: Int = 0,
)
