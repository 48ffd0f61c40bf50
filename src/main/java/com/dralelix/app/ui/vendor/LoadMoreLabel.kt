package com.dralelix.app.ui.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * igLoading chooses the label text; true shows the loading wording.
 */
private class LoadMoreLabel(val igLoading: Boolean) {
    @Composable
    fun Content(it: RowScope) {
        Text(if (igLoading) "Memuat…" else "Muat lebih banyak")
    }
}
