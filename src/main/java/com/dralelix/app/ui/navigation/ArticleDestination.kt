/*
 * Shows the article screen for the back stack entry's "slug" argument, or an empty slug when it is
 * missing.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.content.ArticleScreen

@Composable
internal fun ArtikelDetailRoute(nav: NavHostController, entry: NavBackStackEntry) {
    ArticleScreen(nav, entry.arguments?.getString("slug").orEmpty())
}
