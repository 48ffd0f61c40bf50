package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.grazea.GRAZEA_CLIENT
import com.dralelix.app.ui.grazea.GrazeaScreen

private class GrazeaDestination(private val nav: NavHostController) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val client = GRAZEA_CLIENT
        // The remembered onSelect keeps one lambda per nav across recompositions. Each chosen slug
        // pushes Routes.vendor(slug) onto the back stack.
        GrazeaScreen(nav, client, onSelect = remember(nav) { { slug: String -> nav.navigate(Routes.vendor(slug)) } })
    }
}
