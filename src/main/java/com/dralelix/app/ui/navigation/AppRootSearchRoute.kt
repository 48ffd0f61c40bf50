package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.search.SearchScreen

/** Pencarian (argumen `kategori` dan `q`, kosong bila tidak ada). */
internal class AppRootSearchRoute(
    private val nav: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Runs on each composition of this destination; scope is not read.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // A missing bundle or key becomes "", never null.
        val kategori = entry.arguments?.getString("kategori").orEmpty()
        val q = entry.arguments?.getString("q").orEmpty()
        SearchScreen(nav, kategori, q)
    }
}
