/*
 * Holds one studio item's complete set of fields as an immutable value that kotlinx.serialization
 * can encode and decode.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Decoding requires only id and title; other absent fields default to empty, with date and
 * publishedUrl null.
 */
@Serializable
public data class StudioItemFull(
    val id: String,
    val title: String,
    val hook: String = "",
    val angle: String = "",
    val cta: String = "",
    val caption: String = "",
    val hashtags: List<String> = emptyList(),
    val description: String = "",
    val visualDirection: String = "",
    val reasoning: String = "",
    val date: String? = null,
    val platform: String = "",
    val platformLabel: String = "",
    val format: String = "",
    val status: String = "",
    val statusLabel: String = "",
    val source: String = "",
    val publishedUrl: String? = null,
)
