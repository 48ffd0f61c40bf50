/*
 * Serializable reference that points to a package by its id string alone.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable data class PackageRef(val packageId: String)
