/*
 * Renders the articles section header of a lazy list: the title "Artikel & tips" and a "Semua"
 * text button.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.ui.components.SectionTitle

internal class ArticleSectionItem(
    private val nav: NavController,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Top padding of 8dp adds space above the title; clicking the action button calls navigate
        // with the literal route "artikel" on the held NavController.
        SectionTitle(
            "Artikel & tips",
            modifier = Modifier.padding(top = 8.dp),
            action = {
                TextButton(
                    onClick = {
                        nav.navigate("artikel")
                    },
                ) { Text("Semua") }
            },
        )
    }
}
