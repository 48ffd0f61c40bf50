/*
 * Lays out one article entry as a row whose tap handler navigates by the card's slug, showing an
 * image at a fixed size beside a text column that takes the remaining width. The card's fields are
 * read directly; publishedAt is formatted through shortDate, and the date's color comes from the
 * LocalExtra composition local.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.core.model.ArticleCard
import com.dralelix.app.core.util.shortDate
import com.dralelix.app.ui.components.NetImage
import com.dralelix.app.ui.components.clickableNoRipple
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.LocalExtra

// 列表中一行文章卡片：缩略图 + 标题 + 发布日期；点击进入文章页。
@Composable
internal fun HomeArticleRow(item: ArticleCard, nav: NavController) {
    // clickableNoRipple is applied before padding, so the padded margin is part of the tap area
    // too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipple {
                nav.navigate(Routes.article(item.slug))
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description leaves the image out of accessibility; the title text carries the
        // meaning.
        NetImage(
            url = item.photoUrl,
            contentDescription = null,
            modifier = Modifier
                .size(76.dp)
                .clip(RoundedCornerShape(14.dp))
        )
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives the column whatever width remains after the 76 dp image and the 12 dp
        // spacer, so long titles stay inside the row.
        Column(Modifier.weight(1f)) {
            Text(
                text = item.title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = shortDate(item.publishedAt),
                style = MaterialTheme.typography.labelSmall,
                color = LocalExtra.current.muted
            )
        }
    }
}
