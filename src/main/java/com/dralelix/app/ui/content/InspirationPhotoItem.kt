/*
 * Builds one grid cell for an InspirationPhoto: a 0.8 aspect image area on top and an optional
 * vendor label below, with the whole column clipped to 16dp corners. Image kinds load the photo
 * url, and every other kind draws an empty NetImage with a centered play icon. Click routing is
 * handled by InspirationPhotoAction, which this cell only constructs.
 */
package com.dralelix.app.ui.content

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.core.model.InspirationPhoto
import com.dralelix.app.ui.components.NetImage

/**
 * Renders one photo card of the grid. Clicking anywhere on the card runs
 * InspirationPhotoAction.
 */
@Composable
internal fun LazyGridItemScope.InspirationPhotoItem(
    it: InspirationPhoto,
    nav: NavController,
    ctx: Context,
) {
    Column(
        Modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = remember(it, nav, ctx) { InspirationPhotoAction(it, nav, ctx) }),
    ) {
        Box {
            // Only the exact strings "image" and "ig" count as pictures; any other kind falls to
            // the play-icon branch.
            if (it.kind == "image" || it.kind == "ig") {
                NetImage(
                    url = it.url,
                    contentDescription = it.caption,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.8f)
                            .clip(RoundedCornerShape(16.dp)),
                )
            } else {
                // Entries that are not images show an empty image with a play icon over it.
                NetImage(
                    url = null,
                    contentDescription = null,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.8f)
                            .clip(RoundedCornerShape(16.dp)),
                )
                // The icon is drawn after NetImage inside the Box, so it sits on top; align comes
                // from the Box scope and centers it over the 0.8 area.
                Icon(
                    Icons.Outlined.PlayCircle,
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).size(40.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }
        // The vendor is copied to a local so the null check smart-casts; vendorless photos get no
        // label, so their cards are shorter.
        val vendor = it.vendor
        if (vendor != null) {
            Text(
                vendor.name,
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = 2.dp, top = 4.dp),
            )
        }
    }
}
