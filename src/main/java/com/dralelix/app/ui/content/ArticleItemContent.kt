/*
 * Renders one article card as a full-width tappable column: a rounded 16:9 image, then the title,
 * a short excerpt and a byline line. Tapping anywhere on the card asks the given NavController to
 * open the article route built from the card's slug. Muted text colours come from the LocalExtra
 * composition local rather than the Material colour scheme.
 */
package com.dralelix.app.ui.content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.core.model.ArticleCard
import com.dralelix.app.core.util.shortDate
import com.dralelix.app.ui.components.NetImage
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.LocalExtra

@Composable
internal fun ArticleCardView(c: ArticleCard, nav: NavController) {
    // The clickable modifier comes before padding, so the padded margin around the content also
    // responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { nav.navigate(Routes.article(c.slug)) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        // The image is decorative, so it has no content description. Its width fills the card and
        // its height follows from the 16:9 ratio, so a 320dp-wide card gets an image 180dp tall.
        // The clip rounds its corners.
        NetImage(
            url = c.photoUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(18.dp)),
        )
        Spacer(Modifier.height(8.dp))
        Text(c.title, style = MaterialTheme.typography.titleMedium)
        // The excerpt is capped at two lines, and longer text ends in an ellipsis.
        Text(
            c.excerpt,
            style = MaterialTheme.typography.bodySmall,
            color = LocalExtra.current.muted,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // The byline joins the formatted publish date and the author with a middle dot, for
        // example "<date> · <author>".
        Text(
            "${shortDate(c.publishedAt)} · ${c.author}",
            style = MaterialTheme.typography.labelSmall,
            color = LocalExtra.current.muted,
        )
    }
}
