/*
 * Adds one lazy-list item holding a single-line search field bound to a MutableState owned by the
 * caller. Every edit is written back into that state, so the caller reads the current query from
 * the same object it passed in.
 */
package com.dralelix.app.ui.mall

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun LazyListScope.mallQueryItem(queryState: MutableState<String>) {
    item {
        // Because take(60) runs on the whole new value, a 75-character paste keeps only its first
        // 60 characters, and the field then shows that shortened text since it displays the state
        // value.
        OutlinedTextField(
            value = queryState.value,
            // Search input is capped at 60 characters
            onValueChange = { queryState.value = it.take(60) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            placeholder = { Text("Cari toko…") },
            leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
            singleLine = true,
            shape = MaterialTheme.shapes.extraLarge,
        )
    }
}
