package com.dralelix.app.ui.budget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * One lazy-list item that hands onAssistant unchanged to AssistantCard.
 */
internal class BudgetAssistantCardItem(private val onAssistant: () -> Unit) {
    @Composable fun LazyItemScope.Content() {
        AssistantCard(onAssistant)
    }
}
