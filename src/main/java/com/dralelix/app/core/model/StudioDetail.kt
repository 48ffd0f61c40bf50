package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Detail workflow konten lengkap.
 */
@Serializable
data class StudioDetail(
    val item: StudioItemFull,
    val canEdit: Boolean = false,
    val canDecide: Boolean = false,
    /** Alur workflow lengkap. */
    val stages: List<StudioStage> = emptyList(),
    val stageIndex: Int = -1,
    /** Stage berikutnya / sebelumnya. */
    val next: StudioMove? = null,
    val prev: StudioMove? = null,
    val creatives: List<StudioCreative> = emptyList(),
    val kinds: List<StudioKind> = emptyList(),
    val prompts: List<StudioPrompt> = emptyList(),
    val targets: List<StudioTarget> = emptyList(),
    val tasks: List<StudioTask> = emptyList(),
    val aired: Boolean = false,
    val metrics: StudioMetrics? = null,
    val metricFields: List<StudioField> = emptyList(),
    /** Kuota produksi. */
    val quota: StudioQuota = StudioQuota()
)
