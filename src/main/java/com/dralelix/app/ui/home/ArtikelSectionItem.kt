package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.ui.components.SectionTitle

/** Lazy item: artikel section header with a link to all articles. */
@Composable
internal fun ArtikelSection(nav: NavController) {
    SectionTitle(
        title = "Artikel & tips",
        modifier = Modifier.padding(top = 8.dp),
        trailing = { ArtikelButton(nav) },
    )
}
