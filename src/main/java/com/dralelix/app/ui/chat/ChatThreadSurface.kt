package com.dralelix.app.ui.chat

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dralelix.app.ui.components.ChatAttachButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ChatThreadSurface(
    model: ThreadViewModel,
    scope: CoroutineScope,
    ctx: Context,
    input: MutableState<String>,
) {
    Surface(
        tonalElevation = 3.dp,
    ) {
        // The system-bar and keyboard insets come before the 8dp padding, so the row sits above
        // the navigation bar and the keyboard, and the 8dp is added inside that space.
        Row(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Attaching is disabled while a send is in flight. The upload runs in the given scope
            // rather than in composition.
            ChatAttachButton(
                enabled = !model.sending,
                onPick = { uri ->
                    scope.launch { sendChatAttachment(model, ctx, uri, input) }
                },
            )
            OutlinedTextField(
                value = input.value,
                // Input is capped at 2000 characters
                onValueChange = { input.value = it.take(2000) },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Сообщение…") },
                shape = RoundedCornerShape(24.dp),
                maxLines = 4,
            )
            // Enabled only for non-blank text while nothing is sending. The input is cleared only
            // through the callback passed to send.
            IconButton(
                onClick = { model.send(input.value) { input.value = "" } },
                enabled = input.value.isNotBlank() && !model.sending,
            ) { Icon(Icons.Filled.Send, contentDescription = "Отправить") }
        }
    }
}
