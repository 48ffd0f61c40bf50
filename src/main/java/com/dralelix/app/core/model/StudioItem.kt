/*
 * Holds one studio item's data as a serializable record; only id and title are required, and every
 * other field has a default.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * When decoding, missing date and due fields become null, missing text fields become empty
 * strings, and missing task counts become zero.
 */
@Serializable
data class StudioItem(
    val id: String,
    val title: String,
    val hook: String = "",
    val date: String? = null,
    val platform: String = "",
    val platformLabel: String = "",
    val format: String = "",
    val status: String = "",
    val statusLabel: String = "",
    val source: String = "",
    val due: String? = null,
    val tasksDone: Int = 0,
    val tasksTotal: Int = 0,
)
