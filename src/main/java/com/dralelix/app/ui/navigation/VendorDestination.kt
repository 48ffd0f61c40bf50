/*
 * Reads the vendor slug from the back-stack entry and opens VendorScreen for that slug.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.vendor.VendorScreen

/** Halaman toko vendor per-slug. */
@Composable
internal fun VendorRoute(nav: NavHostController, e: NavBackStackEntry) {
    // If the arguments or the slug are missing, the slug is an empty string, not null.
    val slug = e.arguments?.getString("slug") ?: ""
    VendorScreen(nav, slug)
}
