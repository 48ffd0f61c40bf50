/*
 * Builds the home screen from a HomeViewModel and the app container. HomeScreen collects the home
 * and categories flows plus the session, reloads when sign-in state flips, and wraps everything in
 * pull-to-refresh. A Load state picks between a full-screen loader, an error with retry, or
 * HomeContent. HomeContent stacks one LazyColumn whose optional sections appear only when their
 * lists hold data. The shortcut tiles and the promo card are clickable Surfaces that hand taps to
 * navigation or to an activity.
 */
package com.dralelix.app.ui.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.model.Category
import com.dralelix.app.core.model.Home
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.SectionTitle
import com.dralelix.app.ui.mall.MallGameActivity
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.LocalExtra

// Beranda: header → rail Kategori → akses cepat → vendor rekomendasi →
//   kartu promo → vendor baru → artikel.
@Composable
fun HomeScreen(nav: NavController) {
    val container = LocalContainer.current
    // The factory lambda only runs when no HomeViewModel is stored yet for this owner, so later
    // recompositions reuse the same instance and its container.market.
    val vm = viewModel<HomeViewModel> { HomeViewModel(container.market) }
    // collectAsStateWithLifecycle pauses collection below STARTED, so these states only update
    // while the screen is visible.
    val home by vm.home.collectAsStateWithLifecycle()
    val categories by vm.categories.collectAsStateWithLifecycle()
    // The session comes straight from the token store rather than the view model, so sign-ins made
    // on any screen are seen here.
    val session by container.tokens.session.collectAsStateWithLifecycle()

    // Muat ulang saat masuk ↔ keluar.
    val signedIn = session?.accessToken != null
    // Keying on the boolean instead of the session means a token refresh that keeps accessToken
    // non-null does not reload; it also runs once on first composition. For example, a token
    // arriving after null flips false to true and reloads.
    LaunchedEffect(signedIn) { vm.load() }

    // No insets here: AppNav's scaffold pads the bottom and the header draws behind the status bar.
    Scaffold(contentWindowInsets = WindowInsets(0)) { padding ->
        PullToRefreshBox(
            isRefreshing = vm.refreshing,
            onRefresh = { vm.load(pull = true) },
            modifier = Modifier.padding(padding),
        ) {
            // Binding the state to s gives the branches a single value to smart-cast, exposing
            // error and value.
            when (val s = home) {
                // Hanya loading pertama yang layar penuh; saat refresh cukup
                // spinner pull-to-refresh.
                is Load.Loading -> if (!vm.refreshing) LoadingBox()
                is Load.Failed -> ErrorBox(
                    message = s.error,
                    onRetry = { vm.load(pull = true) },
                )
                is Load.Ready -> HomeContent(
                    home = s.value,
                    categories = categories,
                    nav = nav,
                )
            }
        }
    }
}

@Composable
private fun HomeContent(home: Home, categories: List<Category>, nav: NavController) {
    // The context is passed down because the Mall 3D shortcut and HomeMallCard take a Context
    // rather than a nav route.
    val context = LocalContext.current
    // The 96dp bottom padding lets the last row scroll that far past the list end.
    LazyColumn(contentPadding = PaddingValues(bottom = 96.dp)) {
        item { HomeHeader(home, nav) }
        item { GrazeaBanner(nav) }
        // An empty category list drops the rail entirely instead of leaving a blank row.
        if (categories.isNotEmpty()) {
            item { CategoryRail(categories, nav) }
        }
        item { QuickAccess(context) { nav.navigate(it) } }
        // Heading and rail are added together, so the heading never shows without vendors under
        // it.
        if (home.featured.isNotEmpty()) {
            item { RekomendasiSection(nav) }
            item { FeaturedRail(home, nav) }
        }
        item { HomeMallCard(context) }
        if (home.newest.isNotEmpty()) {
            item { SectionTitle("Pilihan Vendor Baru!") }
            // The "n-" and "a-" prefixes keep vendor and article keys distinct within one
            // LazyColumn, where keys must be unique; vendor id 5 becomes "n-5".
            items(home.newest, key = { "n-${it.id}" }) { vendor ->
                NewestVendorRow(vendor, nav)
            }
        }
        if (home.articles.isNotEmpty()) {
            item { ArtikelSection(nav) }
            items(home.articles, key = { "a-${it.slug}" }) { article ->
                HomeArticleRow(article, nav)
            }
        }
    }
}

/**
 * One lazy-list item holding a horizontal row of category chips, built from the categories and nav
 * controller it is given.
 */
@Composable
private fun CategoryRail(categories: List<Category>, nav: NavController) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only the first 14 categories are shown, and their slugs must be unique among those 14
        // because lazy lists reject duplicate keys.
        items(categories.take(14), key = { it.slug }) { category ->
            CategoryItemContent(category, nav)
        }
    }
}

/** One category chip; a tap opens Cari filtered to that category. */
@Composable
internal fun CategoryItemContent(category: Category, nav: NavController) {
    // Routes.search is called with only the category slug set.
    AssistChip(
        onClick = { nav.navigate(Routes.search(category = category.slug)) },
        label = { Text(category.name) },
    )
}

@Composable
private fun QuickAccess(ctx: Context, onNavigate: (String) -> Unit) {
    // Each tile gets weight 1f, so the five split the row width equally after the four 10dp gaps.
    Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Only Mall 3D skips onNavigate and starts through MallGameActivity.open with ctx; the
        // other four send plain route strings to the callback.
        Shortcut(Icons.Outlined.SportsEsports, "Mall 3D", Modifier.weight(1.0f)) { MallGameActivity.open(ctx) }
        Shortcut(Icons.Outlined.PhotoLibrary, "Inspirasi", Modifier.weight(1.0f)) { onNavigate("inspirasi") }
        Shortcut(Icons.AutoMirrored.Outlined.Article, "Artikel", Modifier.weight(1.0f)) { onNavigate("artikel") }
        Shortcut(Icons.Outlined.AutoAwesome, "Grazea", Modifier.weight(1.0f)) { onNavigate("grazea") }
        Shortcut(Icons.Outlined.AccountBalanceWallet, "Budget", Modifier.weight(1.0f)) { onNavigate("budgeting") }
    }
}

@Composable
private fun Shortcut(icon: ImageVector, label: String, modifier: Modifier, onClick: () -> Unit) {
    val extra = LocalExtra.current
    // Passing onClick to Surface makes the whole rounded tile the tap target, filled with the
    // theme extra's surface2.
    Surface(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(18.dp),
        color = extra.surface2) {
        Column(
            modifier = Modifier.padding(vertical = 12.dp, horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // No content description is given, since the label text below names the tile.
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(4.dp))
            // One line with an ellipsis keeps all five tiles the same height when a label is wider
            // than its narrow column.
            Text(
                label,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * A full-width promo card on the secondary colour that calls onClick when tapped, with the title
 * and blurb on the left and a tag on the right.
 */
@Composable
internal fun MallCard(onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.secondary,
    ) {
        Row(
            modifier = Modifier.padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f lets the text column take all leftover width, pushing the tag to the end
            // of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    "Promo Labuh Mall",
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(4.dp))
                // onSecondary at 85% alpha sets the blurb a step below the title.
                Text(
                    "Mulai dari Rp10ribu. Promosi lebih produk vendor sekitar labuhan.",
                    color = MaterialTheme.colorScheme.onSecondary.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The tag uses the tertiary colour so it stands apart from the onSecondary text.
            Text(
                "Coming soon",
                color = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
