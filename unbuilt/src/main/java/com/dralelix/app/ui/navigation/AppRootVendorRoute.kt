package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.vendor.VendorScreen
import kotlin.jvm.functions.Function4

/** Toko penjual (argumen `slug`, kosong bila tidak ada). */
internal class AppRootVendorRoute(private val nav: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        // A missing arguments bundle or slug key yields "", so VendorScreen receives an empty slug
        // rather than null.
        VendorScreen(nav, entry.arguments?.getString("slug").orEmpty(), composer, 0)
    }
}
