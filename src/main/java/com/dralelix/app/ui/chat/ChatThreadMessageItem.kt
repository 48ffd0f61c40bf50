package com.dralelix.app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dralelix.app.core.data.ChatRepository
import com.dralelix.app.core.model.ChatMessage

@Composable
private fun LazyItemScope.ChatThreadMessageItem(
    items: List<ChatMessage>,
    index: Int,
    ctx: Context,
) {
    val message = items[index]
    // A message counts as mine when its sender role equals ChatRepository.ROLE.
    val mine = message.senderRole == ChatRepository.ROLE
    // Keyed on ctx, so the handler is rebuilt only when the context changes.
    val onAction = remember(ctx) { ChatThreadItemAction(ctx) }
    Bubble(message, mine = mine, onAction = onAction)
}
