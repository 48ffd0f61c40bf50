/*
 * Serializable list of package options with an optional guest count.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so either may be absent when decoded.
 */
@Serializable
data class BudgetPackageOptions(
    val guests: Int? = null,
    val options: List<BudgetPackageOption> = emptyList(),
)
