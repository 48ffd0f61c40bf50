/*
 * Serializable plan model that holds spec fields and editable packages; every property has a
 * default, so input with missing keys still decodes.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PackageList(
    val planName: String = "",
    val maxPackages: Int? = null,
    val featuredPackageId: String? = null,
    val specFields: List<SpecField> = emptyList(),
    val packages: List<EditablePackage> = emptyList(),
)
