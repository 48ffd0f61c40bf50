package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.compare.CompareScreen

/** Layar perbandingan. */
internal class CompareDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // CompareScreen receives only the controller, and nothing from the entry's arguments is
        // passed along.
        CompareScreen(nav)
    }
}
