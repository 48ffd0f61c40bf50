package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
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
import com.dralelix.app.ui.theme.LocalExtra

/**
 * Renders row index of items; an index outside items makes items[index] throw, so the list's item
 * count must equal items.size.
 */
class HomeContentItem(
    private val items: List<ArticleCard>,
    private val nav: NavController
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    // 列表中一行文章卡片：缩略图 + 标题 + 发布日期；点击进入文章页。
    // Compose 编译器会把该 lambda 降级为 invoke 所转发的 (scope, index, composer, changed) 形式。
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val item = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableNoRipple {
                    nav.navigate(Routes.Article.path(item.slug, item.id))
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription makes accessibility services skip the thumbnail; the title
            // text carries the meaning.
            NetImage(
                url = item.photoUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(76.dp)
                    .clip(RoundedCornerShape(14.dp))
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text the width left after the 76dp image and 12dp gap, so long
            // titles wrap and are ellipsized after two lines.
            Column(Modifier.weight(1f)) {
                Text(
                    text = item.title,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = item.publishedAt.shortDate(),
                    style = MaterialTheme.typography.labelSmall,
                    color = LocalExtra.current.muted
                )
            }
        }
    }

    /**
     * The cast holds only after that lowering; the arguments pass through unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as (LazyItemScope, Int, Composer, Int) -> Unit)(scope, index, composer, changed)
    }
}
