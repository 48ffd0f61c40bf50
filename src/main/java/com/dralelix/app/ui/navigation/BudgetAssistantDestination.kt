package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.budget.BudgetAssistantScreen

/**
 * Budget assistant entry. It uses no route arguments, so only the nav controller reaches the
 * screen.
 */
private class BudgetAssistantDestination(private val nav: NavHostController) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        BudgetAssistantScreen(nav)
    }
}
