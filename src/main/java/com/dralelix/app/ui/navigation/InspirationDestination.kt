/*
 * Composable route that shows the inspiration screen, handing it the nav controller.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.content.InspirationScreen

@Composable
internal fun InspirasiRoute(nav: NavHostController) {
    InspirationScreen(nav)
}
