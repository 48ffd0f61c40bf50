/*
 * Wraps the account screen as a destination body: the class is itself a composable function taking
 * (AnimatedContentScope, NavBackStackEntry), so an instance can be given wherever navigation
 * expects destination content.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.account.AccountScreen

/** Akun. */
internal class AppRootAccountRoute(
    private val nav: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Renders AccountScreen; route arguments and scope are ignored.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Each composition passes the controller given at construction.
        AccountScreen(nav)
    }
}
