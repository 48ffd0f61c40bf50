package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.account.AccountScreen
import kotlin.jvm.functions.Function4

/** Akun. */
internal class AppRootAccountRoute(
    private val nav: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Renders AccountScreen; route arguments, scope and changed are ignored, and 0 is passed
     * instead of changed.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        AccountScreen(nav, composer, 0)
    }
}
