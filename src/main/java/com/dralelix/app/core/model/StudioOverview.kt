/*
 * Holds one serializable studio snapshot; every field has a default, so a decoded payload missing
 * any field still builds an overview.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StudioOverview(
    val workspace: StudioWorkspace = StudioWorkspace(),
    val brand: StudioBrand = StudioBrand(),
    val quota: StudioQuota = StudioQuota(),
    val counts: StudioCounts = StudioCounts(),
    val items: List<StudioItem> = emptyList(),
    val webUrl: String = ""
)
