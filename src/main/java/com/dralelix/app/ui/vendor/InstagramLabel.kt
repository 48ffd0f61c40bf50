package com.dralelix.app.ui.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.InstagramLabel(handle: String) {
    // Adds the "@" itself; a handle already starting with "@" shows it twice.
    Text("Instagram @$handle")
}
