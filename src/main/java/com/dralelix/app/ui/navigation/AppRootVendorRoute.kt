/*
 * Wraps the vendor store screen as a destination body: invoke reads the slug argument from the
 * back-stack entry and passes it, with the controller, to VendorScreen.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.vendor.VendorScreen

/** Toko penjual (argumen `slug`, kosong bila tidak ada). */
internal class AppRootVendorRoute(private val nav: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // A missing argument bundle and a missing slug key both end up as an empty string, so
        // VendorScreen never receives null.
        VendorScreen(nav, entry.arguments?.getString("slug").orEmpty())
    }
}
