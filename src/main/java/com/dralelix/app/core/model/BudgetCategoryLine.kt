package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * 예산 카테고리별 지출 항목.
 */
@Serializable
data class BudgetCategoryLine(
    val slug: String,
    val name: String,
    /** 카테고리에 계획된 금액. */
    val planned: Long,
    /** 그중 결제 완료로 표시된 금액. */
    val paid: Long,
    /** 비율 %. */
    val sharePercent: Double,
    /** 가이드 비율 % — 가이드가 있는 항목만. */
    val guidePercent: Double? = null,
    /** 가이드 비율을 적용한 가이드 금액. */
    val guideAmount: Long? = null,
    /** 가이드 초과 여부. */
    val overGuide: Boolean = false,
)
