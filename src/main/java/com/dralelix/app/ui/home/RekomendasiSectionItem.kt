package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.ui.components.SectionTitle

/** Lazy item: rekomendasi section header with a link to search. */
@Composable
internal fun RekomendasiSection(nav: NavController) {
    // Top padding is 12 dp here but 8 dp for the artikel header.
    SectionTitle(
        title = "Rekomendasi",
        modifier = Modifier.padding(top = 12.dp),
        trailing = { SearchButton(nav) },
    )
}
