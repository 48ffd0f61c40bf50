/*
 * Composable route that shows the budget screen, handing it the nav controller.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.budget.BudgetScreen

@Composable
internal fun BudgetingRoute(nav: NavHostController) {
    BudgetScreen(nav)
}
