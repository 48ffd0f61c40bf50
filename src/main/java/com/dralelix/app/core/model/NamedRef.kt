/*
 * Serializable pair of slug and name, both required when decoded.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class NamedRef(val slug: String, val name: String)
