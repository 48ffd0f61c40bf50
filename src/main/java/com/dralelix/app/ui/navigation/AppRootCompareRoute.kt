package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.compare.CompareScreen

/** Perbandingan antar-model. */
internal class AppRootCompareRoute(private val nav: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Renders CompareScreen with only the controller; no back-stack argument is read.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompareScreen(nav)
    }
}
