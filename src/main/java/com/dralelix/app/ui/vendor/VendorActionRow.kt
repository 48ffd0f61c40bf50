package com.dralelix.app.ui.vendor

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dralelix.app.core.AppContainer
import com.dralelix.app.core.model.Session
import com.dralelix.app.core.model.VendorDetail
import com.dralelix.app.core.util.Browser
import com.dralelix.app.core.util.waLink

/** Bottom action row: WhatsApp (outlined) + Chat (filled), pinned above the nav bar. */
@Composable
private fun VendorActionRow(
    detail: VendorDetail,
    context: Context,
    model: VendorViewModel,
    session: State<Session?>,
    container: AppContainer,
) {
    // navigationBarsPadding keeps the buttons clear of the system navigation bar.
    Row(
        Modifier.fillMaxWidth().navigationBarsPadding().padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // waLink can return null; the WhatsApp button is then omitted and the Chat button, weight
        // 1f, fills the row.
        val wa = waLink(detail.whatsapp, "Halo ${detail.name}, saya lihat profil Anda di Dralelix.")
        if (wa != null) {
            OutlinedButton(
                onClick = { Browser.openExternal(context, wa) },
                modifier = Modifier.weight(1f),
            ) { Icon(Icons.Outlined.Chat, null, Modifier.size(18.dp)); Spacer(Modifier.width(6.dp)); Text("WhatsApp") }
        }
        // Disabled while model.startingChat is true, so repeated taps can't call startChat again
        // until it clears.
        Button(
            onClick = {
                if (session.value == null) container.auth.startLogin(context)
                else model.startChat(detail.id)
            },
            modifier = Modifier.weight(1f),
            enabled = !model.startingChat,
        ) { ChatButtonLabel(session) }
    }
}
