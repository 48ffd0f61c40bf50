package com.dralelix.app.ui.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dralelix.app.core.model.Session

@Composable
private fun RowScope.ChatButtonLabel(session: State<Session?>) {
    Icon(Icons.Outlined.ChatBubbleOutline, null, Modifier.size(18.dp))
    Spacer(Modifier.width(6.dp))
    // Label tracks the same null-session check as the button's click: with no session a tap starts
    // login, not chat.
    Text(if (session.value == null) "Masuk untuk chat" else "Chat vendor")
}
