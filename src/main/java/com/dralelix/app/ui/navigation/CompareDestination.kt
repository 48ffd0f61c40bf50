/*
 * Shows the compare screen for this route and adds no state or arguments.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.compare.CompareScreen

/** Layar perbandingan. */
@Composable
internal fun BandingkanRoute(nav: NavHostController) {
    CompareScreen(nav)
}
