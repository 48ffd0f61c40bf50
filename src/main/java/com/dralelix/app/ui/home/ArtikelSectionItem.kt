package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.ui.components.SectionTitle

/** Lazy item: artikel section header with a link to all articles. */
internal class ArtikelSectionItem(
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The trailing slot builds a fresh ArtikelButtonContent on each composition and calls it
        // at once. It holds only nav, so nothing is kept between compositions.
        SectionTitle(
            title = "Artikel & tips",
            modifier = Modifier.padding(top = 8.dp),
            trailing = { ArtikelButtonContent(nav)() },
        )
    }
}
