package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.content.ArticlesScreen

/**
 * Article list entry. It reads no route arguments, so the back stack entry is ignored and only nav
 * is passed on.
 */
private class ArticlesDestination(private val nav: NavHostController) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ArticlesScreen(nav)
    }
}
