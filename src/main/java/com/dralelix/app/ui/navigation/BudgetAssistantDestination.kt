/*
 * Composable route that shows the budget assistant screen, handing it the nav controller.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.budget.BudgetAssistantScreen

@Composable
internal fun BudgetingAsistenRoute(nav: NavHostController) {
    BudgetAssistantScreen(nav)
}
