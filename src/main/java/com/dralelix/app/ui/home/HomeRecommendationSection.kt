/*
 * Draws the recommendations section title inside a lazy list item, with 12dp top padding and a
 * HomeSearchButton as SectionTitle's third argument.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.ui.components.SectionTitle

internal class HomeRecommendationSection(private val nav: NavController) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        val modifier = Modifier.padding(top = 12.dp)
        // The button object is remembered per NavController, so SectionTitle gets the same
        // instance across recompositions until nav changes.
        SectionTitle(
            "Rekomendasi",
            modifier,
            remember(nav) { HomeSearchButton(nav) },
        )
    }
}
