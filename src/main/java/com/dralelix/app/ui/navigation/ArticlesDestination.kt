/*
 * Composable route that shows the articles list screen with the shared nav controller.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.content.ArticlesScreen

@Composable
internal fun ArtikelRoute(nav: NavHostController) {
    ArticlesScreen(nav)
}
