package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.dralelix.app.ui.grazea.GRAZEA_CLIENT
import com.dralelix.app.ui.grazea.GrazeaScreen

@Composable
internal fun GrazeaRoute(nav: NavHostController) {
    val client = GRAZEA_CLIENT
    // The remembered onVendor keeps one lambda per nav across recompositions. Each chosen slug
    // pushes Routes.vendor(slug) onto the back stack.
    GrazeaScreen(nav, client, onVendor = remember(nav) { { slug: String -> nav.navigate(Routes.vendor(slug)) } })
}
