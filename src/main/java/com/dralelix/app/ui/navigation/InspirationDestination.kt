package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.content.InspirationScreen

/**
 * Inspiration entry. It takes no route arguments, so the back stack entry and animation scope are
 * left unused.
 */
private class InspirationDestination(private val nav: NavHostController) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        InspirationScreen(nav)
    }
}
