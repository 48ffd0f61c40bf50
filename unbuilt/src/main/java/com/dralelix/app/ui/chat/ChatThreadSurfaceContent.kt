/*
 * Renders the bottom input bar of a chat thread: a button that opens the thread in a browser, a
 * text field bound to caller-owned input state, and a send button. Typed text goes through
 * updateInput into that shared state. Send passes the current text to the view model and clears it
 * in the completion callback.
 */
package com.dralelix.app.ui.chat

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dralelix.app.core.util.Browser

internal class ChatThreadSurfaceContent(
    private val ctx: Context,
    private val id: String,
    private val input: MutableState<String>,
    private val vm: ThreadViewModel
) {
    @Composable
    operator fun invoke() {
        Surface(tonalElevation = 3.dp) {
            // Navigation-bar and IME insets are applied before the 8dp padding, so the bar sits
            // above the keyboard and system bar.
            Row(
                Modifier.fillMaxWidth().navigationBarsPadding().imePadding().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Keyed on ctx and id, so the click lambda is rebuilt only when the thread
                // changes.
                IconButton(onClick = remember(ctx, id) { { openChatInBrowser(ctx, id) } }) {
                    Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = null)
                }
                // weight(1f) lets the field fill the space between the two buttons; it grows up to
                // four lines.
                OutlinedTextField(
                    value = input.value,
                    onValueChange = remember(input) { { text: String -> updateInput(input, text) } },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Message") },
                    maxLines = 4,
                    shape = RoundedCornerShape(24.dp)
                )
                // Blank text such as three spaces disables sending, as does an in-flight send,
                // which blocks duplicate submissions.
                IconButton(
                    onClick = remember(vm, input) { { sendInput(vm, input) } },
                    enabled = input.value.isNotBlank() && !vm.sending
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
                }
            }
        }
    }

    private fun openChatInBrowser(
        ctx: Context,
        id: String
    ) {
        // The thread id is appended to a fixed web path.
        Browser.open(ctx, "https://chat-web.example/chat/$id")
    }

    // The typed message is capped at 2000 characters.
    private fun updateInput(
        input: MutableState<String>,
        text: String
    ) {
        // A 2500-character paste keeps its first 2000 characters.
        input.value = text.take(2000)
    }

    // The input is cleared once the view model reports the message as sent.
    private fun sendInput(
        vm: ThreadViewModel,
        input: MutableState<String>
    ) {
        // The text stays in the field until the callback runs.
        vm.send(input.value) {
            input.value = ""
        }
    }
}
