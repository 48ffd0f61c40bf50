package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.search.SearchScreen
import kotlin.jvm.functions.Function4

/** Pencarian (argumen `kategori` dan `q`, kosong bila tidak ada). */
internal class AppRootSearchRoute(
    private val nav: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Runs on each composition of this destination; scope and changed are not read.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        // A missing bundle or key becomes "", never null.
        val kategori = entry.arguments?.getString("kategori").orEmpty()
        val q = entry.arguments?.getString("q").orEmpty()
        SearchScreen(nav, kategori, q, composer, 0)
    }
}
