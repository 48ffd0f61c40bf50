/*
 * Renders the vendor search page: a query field, a filter button with a count badge, a result
 * count, and a list that loads more pages on its own as the user nears the end. A SearchViewModel
 * is made per category and query pair, and the screen reads its `state` and `reference` flows
 * along with the login session. Every user action goes to the view model through `setQuery`,
 * `setFilter`, `refresh` or `loadMore`, and the new state flows back into the UI. The bottom sheet
 * edits a private draft of the VendorFilter and hands it back only when the user applies or resets
 * it.
 */
package com.dralelix.app.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.data.VendorFilter
import com.dralelix.app.core.model.Reference
import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.ui.components.EmptyBox
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.VendorRow
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.LocalExtra

/**
 * Each pair maps a sort slug to its chip label, and chips appear in this order. Slugs that start
 * with "harga" are hidden from the sheet while prices are locked.
 */
val SORTS = listOf(
    "rekomendasi" to "Rekomendasi",
    "rating" to "Rating tertinggi",
    "harga-terendah" to "Harga terendah",
    "harga-tertinggi" to "Harga tertinggi",
)

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SearchScreen(nav: NavController, category: String, query: String) {
    val ctx = LocalContainer.current
    // The key contains both arguments, so each distinct category and query destination gets its
    // own view model. Returning to the same pair reuses the stored one; for example, category
    // "foto" with an empty query gives the key "cari-foto-".
    val vm: SearchViewModel = viewModel(
        key = "cari-$category-$query",
        initializer = { SearchViewModel(ctx.market, category, query) },
    )
    val state by vm.state.collectAsStateWithLifecycle()
    val reference by vm.reference.collectAsStateWithLifecycle()
    // The effect below is keyed on whether a token exists, not on the token itself. A token swap
    // within one session does not reload, but a login or logout does. It also runs once when the
    // screen first appears.
    val session by ctx.tokens.session.collectAsStateWithLifecycle()
    var showFilter by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Reload whenever the user logs in or out
    LaunchedEffect(session?.accessToken != null) { vm.refresh() }

    // This is true when the last visible row is one of the final four rows. With totalItemsCount
    // 20, the last visible index must be 16 or more. derivedStateOf makes readers react only when
    // this boolean flips, not on every scroll frame. With no list shown, no item is visible, so
    // the value is false.
    val nearEnd by remember { derivedStateOf {
        val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()
        last != null && last.index >= listState.layoutInfo.totalItemsCount - 4
    } }
    // Fires when nearEnd or the number of rows changes, so a refreshed list that is still near its
    // end (too short to scroll away from it) goes on paging.
    LaunchedEffect(nearEnd, state.items.size) { if (nearEnd) vm.loadMore() }

    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(
            Modifier.padding(16.dp, 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field shows the query held in the view model's filter, and each keystroke goes
            // through `setQuery`. The keyboard's search action forces a `refresh`.
            OutlinedTextField(
                value = state.filter.query,
                onValueChange = vm::setQuery,
                modifier = Modifier.weight(1f),
                singleLine = true,
                shape = MaterialTheme.shapes.extraLarge,
                placeholder = { Text("Cari vendor…") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { vm.refresh() }),
                trailingIcon = {
                    if (state.filter.query.isNotEmpty()) {
                        // The clear button appears only while there is text, and it clears through
                        // the same `setQuery` path as typing.
                        IconButton(onClick = { vm.setQuery("") }) { Text("✕") }
                    }
                },
            )
            Spacer(Modifier.width(8.dp))
            // The badge counts each selected category and area, plus one for each of event type,
            // minimum rating, minimum price and maximum price that is set. Sort and query are not
            // counted. For example, two categories, one area and a 4.5 rating give 4, and at 0 no
            // badge is drawn.
            BadgedBox(badge = {
                val active = state.filter.categories.size + state.filter.areas.size +
                    listOfNotNull(
                        state.filter.eventType,
                        state.filter.minRating,
                        state.filter.minPrice,
                        state.filter.maxPrice,
                    ).size
                if (active > 0) Badge { Text("$active") }
            }) {
                IconButton(onClick = { showFilter = true }) { Text("Filter") }
            }
        }

        // "Mencari…" appears only while the first page loads with nothing on screen. Otherwise the
        // line shows the total, plus a login hint when prices are locked.
        Text(
            if (state.loading && state.items.isEmpty()) "Mencari…"
            else "${state.total} vendor" + if (state.priceLocked) " · masuk untuk melihat harga" else "",
            Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.labelMedium,
            color = LocalExtra.current.muted,
        )

        // Branch order matters here. An error or a loading state replaces the content only while
        // no items exist. Once rows are shown, they stay visible, and further loading shows up as
        // a footer row.
        when {
            state.error != null && state.items.isEmpty() ->
                ErrorBox(state.error!!, { vm.refresh() })
            state.loading && state.items.isEmpty() -> LoadingBox()
            state.items.isEmpty() ->
                EmptyBox("Belum ada yang cocok", "Coba kata kunci lain atau longgarkan filter.") {
                    // This reset clears the whole filter, including the query, unlike the sheet's
                    // Reset, which keeps the query.
                    OutlinedButton(onClick = { vm.setFilter(VendorFilter()) }) { Text("Reset") }
                }
            else -> LazyColumn(
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Keying rows by id keeps each row's identity as pages are appended. Ids must be
                // unique in the list, because LazyColumn rejects duplicate keys.
                items(state.items, key = { it.id }) { v -> SearchItem(v, nav) }
                // The footer row counts toward totalItemsCount, so it shifts the nearEnd threshold
                // by one.
                if (state.loading) item { LoadingBox() }
            }
        }
    }

    if (showFilter) {
        ModalBottomSheet(onDismissRequest = { showFilter = false }) {
            // The sheet starts from the filter currently held in state. Applying stores the new
            // filter and closes the sheet, while dismissing it by swipe or outside tap keeps the
            // old filter.
            FilterSheet(
                filter = state.filter,
                reference = reference,
                priceLocked = state.priceLocked,
                onApply = { vm.setFilter(it); showFilter = false },
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FilterSheet(
    filter: VendorFilter,
    reference: Reference?,
    priceLocked: Boolean,
    onApply: (VendorFilter) -> Unit,
) {
    // The draft is seeded once, when the sheet enters composition. Because the sheet leaves
    // composition when hidden, each opening starts again from the current filter.
    var f by remember { mutableStateOf(filter) }
    // Prices are held as text so a field can be empty. They become numbers only when the user taps
    // Terapkan.
    var minPrice by remember { mutableStateOf(filter.minPrice?.toString() ?: "") }
    var maxPrice by remember { mutableStateOf(filter.maxPrice?.toString() ?: "") }

    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp).padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text("Filter vendor", style = MaterialTheme.typography.titleLarge)

        Label("Urutkan")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // While prices are locked, the two price sorts get no chip.
            SORTS.filter { !(priceLocked && it.first.startsWith("harga")) }.forEach { (slug, l) ->
                FilterChip(selected = f.sort == slug, onClick = { f = f.copy(sort = slug) }, label = { Text(l) })
            }
        }

        // The category, area and event sections are drawn only after reference data has arrived;
        // while it is null, they are left out.
        reference?.let { ref ->
            Label("Jenis jasa")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Categories allow many choices, and each tap adds or removes one slug.
                ref.categories.forEach { c ->
                    FilterChip(
                        selected = c.slug in f.categories,
                        onClick = { f = f.copy(categories = f.categories.toggle(c.slug)) },
                        label = { Text(c.name) },
                    )
                }
            }
            Label("Wilayah")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ref.areas.forEach { a ->
                    FilterChip(
                        selected = a in f.areas,
                        onClick = { f = f.copy(areas = f.areas.toggle(a)) },
                        label = { Text(a) },
                    )
                }
            }
            Label("Jenis acara")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Event type allows one choice. Tapping the selected chip again sets it back to
                // null.
                ref.eventTypes.forEach { et ->
                    FilterChip(
                        selected = f.eventType == et.slug,
                        onClick = { f = f.copy(eventType = if (f.eventType == et.slug) null else et.slug) },
                        label = { Text(et.name) },
                    )
                }
            }
        }

        Label("Rating minimal")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only two thresholds are offered, and tapping the active one clears it. A value of
            // 4.5 shows five stars, and 4.0 shows four stars with a plus.
            listOf(4.0, 4.5).forEach { v ->
                FilterChip(
                    selected = f.minRating == v,
                    onClick = { f = f.copy(minRating = if (f.minRating == v) null else v) },
                    label = { Text(if (v >= 4.5) "★★★★★" else "★★★★☆+") },
                )
            }
        }

        // When locked, the price fields are not shown, but Terapkan still parses the price strings
        // seeded from the incoming filter.
        if (priceLocked) {
            Text(
                "Filter harga tersedia setelah masuk — harga vendor khusus anggota.",
                style = MaterialTheme.typography.bodySmall, color = LocalExtra.current.muted,
            )
        } else {
            Label("Harga mulai (Rp)")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                OutlinedTextField(
                    value = minPrice, onValueChange = { minPrice = it.filter(Char::isDigit) },
                    modifier = Modifier.weight(1f), singleLine = true, label = { Text("Min.") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                OutlinedTextField(
                    value = maxPrice, onValueChange = { maxPrice = it.filter(Char::isDigit) },
                    modifier = Modifier.weight(1f), singleLine = true, label = { Text("Maks.") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            }
        }

        Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // This keeps only the current query and sets every other field back to the
            // VendorFilter defaults.
            OutlinedButton(
                onClick = { onApply(VendorFilter(query = f.query)) },
                modifier = Modifier.weight(1f),
            ) { Text("Reset") }
            // toLongOrNull turns an empty string into null, which removes that bound. It also
            // gives null for a digit string too long for a Long. For example, "25000000" becomes
            // 25000000.
            Button(
                onClick = { onApply(f.copy(minPrice = minPrice.toLongOrNull(), maxPrice = maxPrice.toLongOrNull())) },
                modifier = Modifier.weight(1f),
            ) { Text("Terapkan") }
        }
    }
}

/** One result row; a tap opens the vendor page. The list already gives the padding and spacing. */
@Composable
private fun SearchItem(v: VendorCard, nav: NavController) {
    // The vendor page route is built from the card's slug, not its id.
    VendorRow(v, onClick = { nav.navigate(Routes.vendor(v.slug)) })
}

@Composable
private fun Label(text: String) {
    // The extra top padding adds to the sheet's 10 dp spacing, so each section title sits slightly
    // apart from the chips above it.
    Text(text, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 6.dp))
}

/**
 * This returns a new set with the value flipped, leaving the receiver unchanged. For example, {a,
 * b}.toggle(b) gives {a}, and {a}.toggle(b) gives {a, b}.
 */
private fun <T> Set<T>.toggle(v: T): Set<T> = if (v in this) this - v else this + v
