package com.dralelix.app.ui.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/** Trailing button of the artikel section; opens the article list. */
@Composable
internal fun ArtikelButton(nav: NavController) {
    // The literal "artikel" must match a route registered in the navigation graph;
    // NavController throws when none matches.
    TextButton(onClick = { nav.navigate("artikel") }) {
        Text(text = "Semua artikel", style = MaterialTheme.typography.labelLarge)
    }
}
