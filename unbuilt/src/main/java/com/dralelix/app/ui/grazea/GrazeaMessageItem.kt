/*
 * Returns a LazyItemScope renderer that draws the chat message at a given index as a bubble, with
 * the message role deciding its side, colour and extras. Each message is read from items, while
 * the check for opening suggestions reads messagesState.value, so both are consulted on every
 * composition. Replies not from the user also get up to four vendor buttons taken from their text.
 * The first message, while it is the only one, is followed by suggestion chips from config. Click
 * handlers come from vendorLinkClick and suggestionClick and are cached with remember.
 */
package com.dralelix.app.ui.grazea

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dralelix.app.core.model.GrazeaMessage
import com.dralelix.app.ui.theme.localExtra

private fun GrazeaMessageItem(
    items: List<GrazeaMessage>,
    onVendor: (String) -> Unit,
    ctx: Context,
    messagesState: State<List<GrazeaMessage>>,
    config: GrazeaConfig,
    vm: GrazeaViewModel
): @Composable LazyItemScope.(Int) -> Unit = { idx ->
    val msg = items[idx]
    val isUser = msg.role == "user"
    // Seluruh baris duduk di sisi yang sama dengan gelembungnya: AI di
    // kiri (ikon dulu baru gelembung), user di kanan (gelembung di
    // pojok kanan), sejajar di puncak.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is emitted before the bubble, so for non-user messages it sits to the bubble's
        // left.
        if (!isUser) {
            Icon(
                Icons.Outlined.AutoAwesome,
                null,
                Modifier
                    .padding(top = 6.dp, end = 6.dp)
                    .size(20.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
        // Modifier order matters here: clip comes before background so the fill takes the 18dp
        // rounded corners, and padding comes after background so the inner spacing stays inside
        // the coloured area. widthIn caps the bubble at 310dp.
        Column(
            Modifier
                .widthIn(max = 310.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(
                    if (isUser) MaterialTheme.colorScheme.primary
                    else localExtra.current.surface2
                )
                .padding(horizontal = 12.dp, vertical = 9.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                richReply(msg.content),
                color = if (isUser) MaterialTheme.colorScheme.onPrimary
                else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Vendor names are deduplicated before the cap, so content linking A, B, A, C, D, E
            // yields buttons for A, B, C and D.
            if (!isUser) {
                // Tautan vendor dari jawaban ini, sampai 4.
                VENDOR_LINK.findAll(msg.content).map(::vendorNameOf).distinct().take(4)
                    .forEach { name ->
                        val onTapVendor = remember(onVendor, name, ctx) {
                            // Because it is keyed on onVendor, name and ctx, the handler is
                            // rebuilt only when one of these changes, not on every recomposition.
                            vendorLinkClick(onVendor, name, ctx)
                        }
                        TextButton(
                            onClick = onTapVendor,
                            contentPadding = PaddingValues(horizontal = 0.dp),
                        ) { vendorLinkLabel(name) }
                    }
            }
        }
    }
    if (idx == 0 && messagesState.value.size == 1) {
        // Reading messagesState.value here subscribes this item to that state, so once a second
        // message arrives the chips are dropped on recomposition.
        Column(
            Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Saran pembuka dari konfigurasi, hanya selama baru ada satu pesan.
            config.suggestions.forEach { s ->
                val onTapSuggestion = remember(vm, s) { suggestionClick(vm, s) }
                SuggestionChip(
                    onClick = onTapSuggestion,
                    label = { chipLabel(s) },
                )
            }
        }
    }
}
