package com.dralelix.app.ui.grazea

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.DeleteSweep

/** Icons of the Grazea screen; the arrows follow the layout direction. */
internal object LangIcons {
    val Back = Icons.AutoMirrored.Outlined.ArrowBack
    val Sweep = Icons.Outlined.DeleteSweep
    val Send = Icons.AutoMirrored.Filled.Send
    val Copy = Icons.Outlined.ContentCopy
}
