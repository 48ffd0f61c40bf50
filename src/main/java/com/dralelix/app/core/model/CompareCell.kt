package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** One cell of a compare row, in item order; best marks the winning value of the row. */
@Serializable
data class CompareCell(
    val display: String = "",
    val best: Boolean = false,
)
