package com.dralelix.app.ui.budget

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dralelix.app.ui.theme.eyebrow
import java.util.Locale

/**
 * Menampilkan sub-header kategori paket dengan [eyebrow] berwarna primary.
 */
private class PackagePickerHeader(private val category: String) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Locale.ROOT keeps the uppercasing the same on every device language, for example Turkish
        // dotted i.
        Text(
            category.uppercase(Locale.ROOT),
            modifier = Modifier.padding(start = 20.dp, top = 14.dp, bottom = 4.dp),
            style = eyebrow,
            color = MaterialTheme.colorScheme.primary
        )
    }
}
