/*
 * Shows the mall's tenant directory as one scrolling list: header, intro text, a card explaining
 * the 3D controls, a search field, and then content that depends on the view model's load state.
 * While loading it shows a spinner. On failure it shows an error with a retry button. When loaded
 * it shows category chips and the matching tenant cards. The search text and selected category are
 * remembered state handed to helper composables that write them, and each change recomposes the
 * list so the filter runs again. Loading starts from an effect keyed on whether the session holds
 * an access token.
 */
package com.dralelix.app.ui.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import com.dralelix.app.ui.components.EmptyBox
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.theme.Brand
import com.dralelix.app.ui.theme.LocalExtra

@Composable
fun MallScreen(nav: NavController) {
    val container = LocalContainer.current
    val context = LocalContext.current
    // The initializer runs only when no MallViewModel exists yet for this owner, so later
    // recompositions reuse the same instance and its market.
    val model: MallViewModel = viewModel(factory = viewModelFactory {
        initializer { MallViewModel(container.market) }
    })
    val loadState = model.state.collectAsStateWithLifecycle()
    val sessionState = container.tokens.session.collectAsStateWithLifecycle()
    // Plain remember keeps the query and category across recompositions but not across activity
    // recreation; a null category means no category filter.
    val searchQuery = remember { mutableStateOf("") }
    val category = remember { mutableStateOf<String?>(null) }
    val session = sessionState.value
    // Only presence matters, so replacing one token with another keeps this true and does not
    // restart the effect.
    val hasToken = session?.accessToken != null
    // Reload whenever the user logs in or out.
    LaunchedEffect(hasToken) {
        // The effect also runs on first composition, which performs the initial load.
        model.load()
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
    ) {
        mallHeaderItem(context, container, sessionState)
        item {
            mallIntro()
        }
        item {
            Controls()
        }
        mallQueryItem(searchQuery)
        val load = loadState.value
        when (load) {
            Load.Loading -> item {
                LoadingBox()
            }
            is Load.Failed -> item {
                // Retry calls the same load as the effect, so the state goes back through the
                // normal Loading, Ready or Failed cycle.
                ErrorBox(load.error, { model.load() })
            }
            is Load.Ready -> {
                // Example: categories "Food", "", "Food", "Apparel" become "Apparel", "Food";
                // sorting is plain case-sensitive string order.
                val categories = load.value.tenants
                    .map { it.categoryName }
                    .filter { it.isNotBlank() }
                    .distinct()
                    .sorted()
                item {
                    mallCategories(categories, category)
                }

                // Keep tenants of the selected category whose name, category or area match the query.
                val filtered = load.value.tenants.filter { card ->
                    if (category.value != null && card.categoryName != category.value) return@filter false
                    // The query is trimmed before matching, so " kopi " still matches a tenant
                    // named "Kopi Kita", ignoring case.
                    if (searchQuery.value.isBlank()) return@filter true
                    listOf(card.name, card.categoryName, card.area).any {
                        it.contains(searchQuery.value.trim(), ignoreCase = true)
                    }
                }
                // The empty message appears alongside the items call below, which then adds
                // nothing.
                if (filtered.isEmpty()) {
                    item {
                        EmptyBox("Toko tidak ditemukan", "Coba kata kunci atau kategori lain.")
                    }
                }
                // LazyColumn rejects duplicate keys, so tenant ids must be unique within the
                // loaded list; keys also keep each row's state attached to its tenant when
                // filtering reorders rows.
                items(filtered, key = { it.id }) { vendor ->
                    mallVendorItem(vendor, nav, context)
                }
            }
        }
    }
}

/**
 * Pill-shaped chip with a peach icon and white text; RoundedCornerShape(50) is a percentage,
 * giving fully rounded ends, and the icon has no content description, so screen readers skip it.
 */
@Composable
internal fun Feature(vector: ImageVector, label: String) {
    Row(
        Modifier
            .clip(RoundedCornerShape(50))
            .background(Color.White.copy(alpha = 0.10f))
            .padding(horizontal = 12.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(vector, null, Modifier.size(16.dp), tint = Brand.Peach)
        Spacer(Modifier.width(6.dp))
        Text(label, color = Color.White, style = MaterialTheme.typography.labelMedium)
    }
}

@Composable
private fun Controls() {
    // Rounded card using the theme's surface2 colour, with 16dp outer padding separating it from
    // the neighbouring list items.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(20.dp),
        color = LocalExtra.current.surface2,
    ) {
        mallControlsContent()
    }
}

/** Intro to the tenant directory under the header. */
@Composable
private fun mallIntro() {
    Text(
        "Toko vendor di Mall 3D: cari tokonya di bawah, buka halamannya, atau kunjungi langsung lewat ikon 3D.",
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = LocalExtra.current.muted,
    )
}

/** Body of the controls card: how to move around in the 3D world. */
@Composable
private fun mallControlsContent() {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Cara bermain", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        Text("• Geser joystick untuk berjalan; dorong sampai ke tepi untuk berlari.", style = MaterialTheme.typography.bodySmall)
        Text("• Geser layar dengan jari lain untuk melihat sekeliling.", style = MaterialTheme.typography.bodySmall)
    }
}

/** "Semua" (null) plus one chip per category; a tap sets the selected category. */
@Composable
private fun mallCategories(categories: List<String>, selected: MutableState<String?>) {
    Row(
        Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Tapping the chip that is already selected sets the same value again, so a category chip
        // cannot be toggled off except through "Semua".
        FilterChip(selected = selected.value == null, onClick = { selected.value = null }, label = { Text("Semua") })
        categories.forEach { c ->
            FilterChip(selected = selected.value == c, onClick = { selected.value = c }, label = { Text(c) })
        }
    }
}
