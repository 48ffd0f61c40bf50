package com.dralelix.app.ui.vendor

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Compare
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.R
import com.dralelix.app.core.data.ComparePick
import com.dralelix.app.ui.mall.MallGameActivity

/** Header actions: mall minigame + compare badge (shown only while picks exist). */
@Composable
private fun RowScope.TopBarActions(
    ctx: Context,
    slug: String,
    picks: State<List<ComparePick>>,
    nav: NavController,
) {
    // Opens the minigame scoped to this vendor's slug.
    IconButton(onClick = { MallGameActivity.open(ctx, slug) }) {
        Icon(painterResource(R.drawable.m3_ic_sports_esports), contentDescription = "Mall Minigame")
    }
    // Badge and compare button vanish entirely with no picks. Reading picks.value here re-renders
    // the count whenever the list changes.
    if (picks.value.isNotEmpty()) {
        BadgedBox(
            badge = { Badge { Text("${picks.value.size}") } },
            modifier = Modifier.padding(end = 12.dp),
        ) {
            // Navigates by the plain route string "compare", which must match the nav graph.
            IconButton(onClick = { nav.navigate("compare") }) {
                Icon(Icons.Filled.Compare, contentDescription = "Bandingkan")
            }
        }
    }
}
