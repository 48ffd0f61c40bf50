/*
 * Shows an attach icon that opens a two-item menu, and hands the chosen image's URI to onPicked.
 * The camera path makes a new file under the cache's kamera folder and turns it into a content URI
 * with the authority package name plus ".berkas". It stores that URI in pending and then launches
 * TakePicture. The gallery path opens the photo picker limited to images. Both items close the
 * menu before launching, and onPicked runs only when a URI actually comes back.
 */
package com.dralelix.app.ui.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.File

/**
 * Attach button offering a camera shot or a gallery image.
 * The camera writes into cacheDir and shares the file through FileProvider.
 */
@Composable
fun ChatAttachButton(enabled: Boolean, onPicked: (Uri) -> Unit) {
    val context = LocalContext.current
    // Menu visibility uses plain remember, so unlike pending it resets to closed if the activity
    // is recreated.
    var open by remember { mutableStateOf(false) }
    var pending by rememberSaveable { mutableStateOf<Uri?>(null) }

    // TakePicture only reports success, so the target URI is read back from pending, which is
    // saved with the instance state and so outlives a recreated activity. A cancelled or failed
    // shot never calls onPicked.
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val uri = pending
        if (uri != null && ok) onPicked(uri)
    }
    // The picker returns null when the user backs out without choosing, and then nothing is
    // reported.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) onPicked(uri)
    }

    // The Box gives the dropdown an anchor, so the menu opens at the button's position.
    Box {
        IconButton(onClick = { open = true }, enabled = enabled) {
            Icon(Icons.Default.AttachFile, contentDescription = "Lampirkan foto")
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Each shot gets its own file, named foto-<currentTimeMillis>.jpg. If launching the
            // camera throws, runCatching swallows the error, so onPicked is never called.
            DropdownMenuItem(
                text = { Text("Kamera") },
                leadingIcon = { Icon(Icons.Default.CameraAlt, null) },
                onClick = {
                    open = false
                    val dir = File(context.cacheDir, "kamera").apply { mkdirs() }
                    val file = File(dir, "foto-${System.currentTimeMillis()}.jpg")
                    val uri = FileProvider.getUriForFile(context, "${context.packageName}.berkas", file)
                    pending = uri
                    runCatching { takePicture.launch(uri) }
                },
            )
            DropdownMenuItem(
                text = { Text("Galeri") },
                leadingIcon = { Icon(Icons.Default.PhotoLibrary, null) },
                onClick = {
                    open = false
                    pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                },
            )
        }
    }
}
