/*
 * Composable route that shows the home screen, handing it the nav controller.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.home.HomeScreen

@Composable
internal fun BerandaRoute(nav: NavHostController) {
    HomeScreen(nav)
}
