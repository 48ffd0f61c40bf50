package com.dralelix.app.ui.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * handle goes after a fixed "@", with no trimming or escaping.
 */
private class TikTokLabel(val handle: String) {
    @Composable
    fun Content(it: RowScope) { Text("TikTok @$handle") }
}
