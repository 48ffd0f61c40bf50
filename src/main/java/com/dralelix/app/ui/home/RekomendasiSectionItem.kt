package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.ui.components.SectionTitle

/** Lazy item: rekomendasi section header with a link to search. */
internal class RekomendasiSectionItem(
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Top padding is 12 dp here but 8 dp for the artikel header. The trailing button is
        // rebuilt on each composition.
        SectionTitle(
            title = "Rekomendasi",
            modifier = Modifier.padding(top = 12.dp),
            trailing = { SearchButtonContent(nav)() },
        )
    }
}
