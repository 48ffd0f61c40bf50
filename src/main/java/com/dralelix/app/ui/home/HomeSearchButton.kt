/*
 * A text button that navigates to the search route when tapped, packaged as a composable function
 * object that holds the NavController.
 */
package com.dralelix.app.ui.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.dralelix.app.ui.navigation.Routes

internal class HomeSearchButton(private val nav: NavController) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keying the click lambda on nav keeps one instance across recompositions, so TextButton
        // is not handed a new onClick each time.
        val value = remember(nav) { { nav.navigate(Routes.search()) } }
        // Every parameter but the click handler and the content keeps its default.
        TextButton(value) {
            Text(text = "Lihat semua vendor", style = MaterialTheme.typography.labelLarge)
        }
    }
}
