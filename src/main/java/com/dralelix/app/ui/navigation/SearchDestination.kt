package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.search.SearchScreen

/** Layar pencarian; kategori dan query diambil dari argumen nav (kosong bila tidak ada). */
@Composable
internal fun SearchRoute(nav: NavHostController, e: NavBackStackEntry) {
    // A missing arguments bundle or a missing key becomes an empty string, so SearchScreen
    // always gets non-null kategori and q.
    val kategori = e.arguments?.getString("kategori") ?: ""
    val q = e.arguments?.getString("q") ?: ""
    SearchScreen(nav, kategori, q)
}
