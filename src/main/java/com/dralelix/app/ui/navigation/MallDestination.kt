package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.mall.MallScreen

/** Layar Mall. */
internal class MallDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the controller is passed, and nothing is read from the back stack entry's
        // arguments.
        MallScreen(nav)
    }
}
