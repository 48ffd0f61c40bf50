package com.dralelix.app.ui.mall

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.ui.components.VendorRow

// Lazy list item: the vendor row takes the remaining width, followed by an icon action.
internal fun MallScreenItem(items: List<VendorCard>, nav: NavController, context: Context): @Composable LazyItemScope.(Int) -> Unit =
    { index ->
        val card = items[index]
        Row(Modifier.padding(horizontal = 16.dp, vertical = 5.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Keyed on nav and card, so recomposition reuses the same handler until either
            // changes.
            val onClick = remember(nav, card) { VendorRowClick(nav, card) }
            // Row measures unweighted children first, so the icon button keeps its natural size
            // and the vendor row gets only what remains.
            VendorRow(card, onClick, Modifier.weight(1f))
            // Keyed separately on context and card, so it is rebuilt independently of the row
            // handler.
            val rowIconClick = remember(context, card) { VendorIconClick(context, card) }
            IconButton(onClick = rowIconClick) { VendorIconContent(card) }
        }
    }
