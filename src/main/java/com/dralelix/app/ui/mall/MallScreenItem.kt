/*
 * Renders one mall vendor as a row: tapping the vendor navigates to its route by slug, and a
 * trailing icon opens the 3D mall activity for the same slug.
 */
package com.dralelix.app.ui.mall

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ViewInAr
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.ui.components.VendorRow
import com.dralelix.app.ui.navigation.Routes

// Lazy list item: the vendor row takes the remaining width, followed by an icon action.
@Composable
internal fun mallVendorItem(card: VendorCard, nav: NavController, context: Context) {
    Row(Modifier.padding(horizontal = 16.dp, vertical = 5.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Keyed on nav and card, so the same lambda is reused across recompositions until either
        // changes.
        val onClick = remember(nav, card) { { nav.navigate(Routes.vendor(card.slug)) } }
        VendorRow(card, onClick, Modifier.weight(1f))
        // Because VendorRow takes weight(1f), this button keeps its natural size at the row's end.
        val rowIconClick = remember(context, card) { { MallGameActivity.open(context, card.slug) } }
        // The description embeds the vendor name, so screen readers can tell which store the
        // button opens.
        IconButton(onClick = rowIconClick) { Icon(Icons.Outlined.ViewInAr, "Kunjungi toko ${card.name} di Mall 3D") }
    }
}
