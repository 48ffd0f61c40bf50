/*
 * Draws a horizontally scrolling row of filter chips from the topics of a loaded article list. The
 * first chip is "Semua" and clears the filter, and each following chip selects one topic.
 * Selection state is read from vm.topic, and every click goes through vm.select, so the view model
 * owns which chip is highlighted.
 */
package com.dralelix.app.ui.content

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dralelix.app.core.model.ArticleList
import com.dralelix.app.core.model.Topic
import com.dralelix.app.ui.components.Load

@Composable
internal fun TopicChips(vm: ArticlesViewModel, ld: Load<ArticleList>) {
    // Only shown once the article list has loaded.
    val topics: List<Topic> = (ld as Load.Ready).value.topics
    // rememberScrollState keeps the row's scroll offset across recompositions, such as those
    // caused by changing the selected chip.
    val scroll = rememberScrollState()
    Row(
        modifier = Modifier
            .horizontalScroll(scroll)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // This chip shows as selected exactly when no topic is set, and tapping it passes null to
        // clear the filter.
        FilterChip(
            selected = vm.topic == null,
            onClick = { vm.select(null) },
            label = { Text("Semua") },
        )
        // Chips are matched by slug and not by display name, so the chip whose slug equals
        // vm.topic is the one drawn as selected.
        topics.forEach { t ->
            FilterChip(
                selected = vm.topic == t.slug,
                onClick = { vm.select(t.slug) },
                label = { Text(t.name) },
            )
        }
    }
}
