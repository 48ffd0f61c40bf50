/*
 * Draws one vendor as a VendorRow that opens that vendor's slug-based route when tapped.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.ui.components.VendorRow
import com.dralelix.app.ui.navigation.Routes

/** Item lazy que mostra UM vendor da lista. */
@Composable
internal fun NewestVendorRow(v: VendorCard, nav: NavController) {
    // Each row pads itself 5dp above and below, so neighbouring rows end up 10dp apart.
    VendorRow(v, { nav.navigate(Routes.vendor(v.slug)) }, Modifier.padding(horizontal = 16.dp, vertical = 5.dp))
}
