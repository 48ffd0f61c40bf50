package com.dralelix.app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dralelix.app.core.data.ChatRepository
import com.dralelix.app.core.model.ChatMessage
import com.dralelix.app.core.util.Browser

class ChatItemsContent(
    private val items: List<Any?>,
    private val ctxInlined: Context
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws ClassCastException if the list holds anything other than a ChatMessage.
        val message = items.get(index) as ChatMessage
        // Messages sent with the repository's own role are drawn as the user's side.
        val fromOwnRole = message.senderRole == ChatRepository.ROLE
        // Remembered per context so Bubble gets the same link handler on each recomposition.
        val onLink = remember(ctxInlined) { { url: String -> Browser.open(ctxInlined, url) } }
        Bubble(message, fromOwnRole, onLink)
    }
}
