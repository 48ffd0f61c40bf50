/*
 * Shows the Mall screen for this route and passes only the navigation controller.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.mall.MallScreen

/** Layar Mall. */
@Composable
internal fun MallRoute(nav: NavHostController) {
    MallScreen(nav)
}
