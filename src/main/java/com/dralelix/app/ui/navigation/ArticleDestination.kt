package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.content.ArticleScreen

private class ArticleDestination(private val nav: NavHostController) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // When "slug" is absent, ArticleScreen receives an empty string rather than null.
        ArticleScreen(nav, entry.arguments?.getString("slug").orEmpty())
    }
}
