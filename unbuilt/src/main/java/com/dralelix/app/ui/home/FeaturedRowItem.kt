/*
 * Shows the featured vendors of a Home as a horizontal LazyRow nested in one item of an outer lazy
 * list; tapping a tile navigates to that vendor's route.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.core.model.Home
import com.dralelix.app.ui.components.VendorTile
import com.dralelix.app.ui.navigation.Routes

internal class FeaturedRowItem(
    private val home: Home,
    private val nav: NavController,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keys by id so each tile's state follows its vendor when the list changes; ids must
            // be unique, as Compose lazy lists reject duplicate keys.
            items(home.featured, key = { it.id }) { v ->
                VendorTile(v, { nav.navigate(Routes.vendor(v.slug)) })
            }
        }
    }
}
