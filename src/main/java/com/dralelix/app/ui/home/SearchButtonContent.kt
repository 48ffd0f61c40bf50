/*
 * Renders the "Lihat semua vendor" text button for the rekomendasi header. It navigates to the
 * same search route as the search pill in the home header.
 */
package com.dralelix.app.ui.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.dralelix.app.ui.navigation.Routes

/** Trailing button of the rekomendasi section; opens search. */
@Composable
internal fun SearchButton(nav: NavController) {
    TextButton(onClick = { nav.navigate(Routes.search()) }) {
        Text(text = "Lihat semua vendor", style = MaterialTheme.typography.labelLarge)
    }
}
