/*
 * Serializable id and source pair; input may omit either field, which then defaults to empty.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioRefineResult(
    val id: String = "",
    val source: String = ""
)
