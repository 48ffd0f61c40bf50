/*
 * Serializable wrapper holding one required vendorId string and nothing else.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StartChat(val vendorId: String)
