/*
 * Shows the featured vendors from home.featured as a horizontally scrolling row of VendorTile
 * items, and each tile opens its vendor's route, built from the vendor's slug, when tapped.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.core.model.Home
import com.dralelix.app.ui.components.VendorTile
import com.dralelix.app.ui.navigation.Routes

/** Item lazy com a linha horizontal dos vendors em destaque. */
@Composable
internal fun FeaturedRail(home: Home, nav: NavController) {
    // The 16dp content padding sets the first and last tiles in from the screen edges, and tiles
    // sit 12dp apart.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keying by id ties each tile's state to its vendor as the list changes, and duplicate ids
        // would make LazyRow throw.
        items(home.featured, key = { it.id }) { v ->
            VendorTile(v, { nav.navigate(Routes.vendor(v.slug)) })
        }
    }
}
