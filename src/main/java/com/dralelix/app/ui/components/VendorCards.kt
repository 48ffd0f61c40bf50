/*
 * Draws vendor summaries in two clickable layouts: a narrow vertical tile and a full-width
 * bordered row. Both pick an image URL with a fallback and pass the vendor's first letter as a
 * fallback initial to NetImage. Both show rating through RatingLine, and colors come from the
 * LocalExtra composition local. PriceTag formats the starting price with rupiahShort, or shows a
 * fixed label when the price is null.
 */
package com.dralelix.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.core.util.rupiahShort
import com.dralelix.app.ui.theme.LocalExtra

/**
 * Fixed 168dp-wide tile that prefers the banner image and falls back to the avatar.
 */
@Composable
fun VendorTile(v: VendorCard, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val extra = LocalExtra.current
    // The clip comes before clickable, so the touch ripple is cut to the same rounded corners as
    // the tile.
    Column(modifier = modifier.width(168.dp).clip(RoundedCornerShape(20.dp)).clickable(onClick = onClick)) {
        // Aspect ratio 0.8 makes the image taller than wide: at the full 168dp width it is 168 /
        // 0.8 = 210dp high.
        NetImage(v.bannerUrl ?: v.avatarUrl, v.name, Modifier.fillMaxWidth().aspectRatio(0.8f).clip(RoundedCornerShape(20.dp)),
            fallbackInitial = v.name.take(1).uppercase())
        Spacer(Modifier.height(8.dp))
        Text(v.name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text("${v.categoryName} · ${v.area}", style = MaterialTheme.typography.bodySmall, color = extra.muted, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(2.dp))
        RatingLine(v.ratingAvg, v.reviewCount)
    }
}

/**
 * Full-width row card that prefers the avatar and falls back to the banner, the reverse order from
 * VendorTile.
 */
@Composable
fun VendorRow(v: VendorCard, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val extra = LocalExtra.current
    Surface(onClick = onClick, modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surfaceContainerLow,
        border = BorderStroke(1.dp, extra.line)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            NetImage(v.avatarUrl ?: v.bannerUrl, v.name,
                Modifier.size(72.dp).clip(RoundedCornerShape(16.dp)),
                fallbackInitial = v.name.take(1).uppercase())
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With weight fill = false, a long name shrinks and ends in an ellipsis so the
                    // pill stays visible, while a short name keeps its width and the pill sits
                    // right after it.
                    Text(v.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false))
                    // The pill and its spacer appear only for featured vendors.
                    if (v.featured) { Spacer(Modifier.width(6.dp)); Pill("Sorotan", accent = true) }
                }
                Text("${v.categoryName} · ${v.area}", style = MaterialTheme.typography.bodySmall, color = LocalExtra.current.muted, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RatingLine(v.ratingAvg, v.reviewCount)
                    // The weighted spacer takes the free width, pushing the price to the row's
                    // right end.
                    Spacer(Modifier.weight(1f))
                    PriceTag(v.startingPrice)
                }
            }
        }
    }
}

/**
 * Emits its texts straight into the caller's layout, so inside a Row the prefix and the amount sit
 * side by side.
 */
@Composable
fun PriceTag(price: Long?) {
    val extra = LocalExtra.current
    if (price != null) {
        Text("mulai ", style = MaterialTheme.typography.labelSmall, color = extra.muted)
        Text(rupiahShort(price), style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
    } else {
        Text("Harga setelah masuk", style = MaterialTheme.typography.labelSmall, color = extra.muted)
    }
}
