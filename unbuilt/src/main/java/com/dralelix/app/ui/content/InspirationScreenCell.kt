/*
 * Draws one inspiration photo as a tappable grid card. A fixed 3:4 Box with rounded corners holds
 * the image, which Coil loads with the given Context. A dark gradient strip with the vendor's name
 * lies over the card's bottom edge. A tap opens that vendor's page through the NavController.
 */
package com.dralelix.app.ui.content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dralelix.app.core.model.InspirationPhoto
import com.dralelix.app.ui.navigation.Dest
import com.dralelix.app.ui.theme.localExtra

/**
 * Another version of InspirationScreen's grid cell (the first commit's body of its items() call),
 * kept out of the build: it reads fields the model does not have (vendorSlug, title, vendorName).
 * The grid now uses InspirationPhotoItem.
 */
@Composable
fun InspirationScreenCell(photo: InspirationPhoto, nav: NavController, c: android.content.Context) {
    // The width comes from the parent grid and aspectRatio derives the height from it, so a 150 dp
    // wide cell is 200 dp tall. Clip comes before background, so both the background and the image
    // inside keep the 16 dp corners. A tap does nothing when the photo has no vendorSlug.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(3f / 4f)
            .clip(RoundedCornerShape(16.dp))
            .background(localExtra.current.surfaceSoft)
            .clickable { photo.vendorSlug?.let { nav.navigate(Dest.vendor(it)) } },
    ) {
        // With no url the card stays plain surfaceSoft, with only the name strip drawn on it.
        if (photo.url != null) {
            // Crop fills the whole 3:4 card and cuts off whatever overflows, so photos of any
            // shape line up evenly in the grid. The content description falls back to the vendor
            // name when there is no title.
            AsyncImage(
                ImageRequest.Builder(c).data(photo.url).crossfade(true).build(),
                contentDescription = photo.title ?: photo.vendorName,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // The strip sits at the bottom start, over the image. Its gradient runs from clear to 60%
        // black, so the white name stays readable on light photos.
        Box(
            Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f))),
                )
                .padding(10.dp),
        ) {
            // The name keeps to one line and ends in an ellipsis when it is wider than the card.
            Text(
                photo.vendorName,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
