/*
 * Full-area placeholders for the loading, error and empty states, plus a section header row.
 * ErrorBox takes its text and login flag from an ApiException and leaves the retry and login work
 * to the caller's callbacks. LoginPrompt reuses EmptyBox with a login button in its action slot.
 * Caller modifiers come first in each chain, so the box's own sizing and padding are added after
 * them.
 */
package com.dralelix.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dralelix.app.core.network.ApiException
import com.dralelix.app.ui.theme.LocalExtra

/** Spinner di tengah area yang tersedia. */
@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    // fillMaxSize lets the spinner centre itself in whatever space the parent gives, and the
    // padding keeps it off the edges.
    Box(modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** Pesan galat dengan "Coba lagi"; galat 401 memberi tombol "Masuk" bila onLogin ada. */
@Composable
fun ErrorBox(
    message: ApiException,
    onRetry: () -> Unit,
    onLogin: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The message and the button row are stacked and centred both ways inside the full area.
    Column(
        modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The exception's message is shown unchanged, and centred so that wrapped lines stay
        // aligned.
        Text(message.message, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The login button appears only when needsLogin is true and a handler was passed; if
            // either condition fails, only the retry button remains.
            if (message.needsLogin && onLogin != null) Button(onClick = onLogin) { Text("Masuk") }
            // Retry is always present, placed after login, so login comes first when both are
            // shown.
            OutlinedButton(onClick = onRetry) { Text("Coba lagi") }
        }
    }
}

/** Keadaan kosong: judul, petunjuk, dan tombol opsional. */
@Composable
fun EmptyBox(title: String, message: String, action: (@Composable () -> Unit)? = null) {
    // This block uses fillMaxWidth rather than fillMaxSize, so it is only as tall as its content,
    // unlike the loading and error boxes.
    Column(
        Modifier.fillMaxWidth().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(message, style = MaterialTheme.typography.bodyMedium, color = LocalExtra.current.muted, textAlign = TextAlign.Center)
        // With a null action nothing is added, which leaves just the title and the message.
        action?.invoke()
    }
}

/** Ajakan masuk untuk layar khusus anggota. */
@Composable
fun LoginPrompt(title: String, message: String, onLogin: () -> Unit) {
    // The trailing lambda fills EmptyBox's action slot.
    EmptyBox(title, message) { Button(onClick = onLogin) { Text("Masuk") } }
}

/** Judul bagian dengan slot kanan (mis. tombol "Lihat semua"). */
@Composable
fun SectionTitle(title: String, modifier: Modifier = Modifier, trailing: (@Composable () -> Unit)? = null) {
    Row(
        modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the leftover width, which pushes trailing to the right
        // edge.
        Text(title, style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
        trailing?.invoke()
    }
}
