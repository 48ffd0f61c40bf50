/*
 * Places the Grazea inbox banner as a home list item; tapping it navigates to the "grazea" route.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.ui.grazea.GrazeaInboxBanner

/** Lazy item: Grazea inbox banner. */
@Composable
internal fun GrazeaBanner(nav: NavController) {
    // The 16 dp side insets match the header's padding, and no bottom padding is set.
    GrazeaInboxBanner(
        onOpen = { nav.navigate("grazea") },
        modifier = Modifier.padding(top = 12.dp, start = 16.dp, end = 16.dp),
    )
}
