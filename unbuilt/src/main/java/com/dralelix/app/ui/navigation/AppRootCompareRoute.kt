package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.compare.CompareScreen
import kotlin.jvm.functions.Function4

/** Perbandingan antar-model. */
internal class AppRootCompareRoute(private val nav: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Renders CompareScreen with only the controller; no back-stack argument is read, and 0 is
     * passed in place of changed.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        CompareScreen(nav, composer, 0)
    }
}
