package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.mall.MallScreen
import kotlin.jvm.functions.Function4

/** Mal. */
internal class AppRootMallRoute(
    private val nav: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Composes MallScreen on each composition of this destination; the entry's arguments, scope
     * and changed are not read.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        MallScreen(nav, composer, 0)
    }
}
