/*
 * Builds the app's root screen: a Scaffold hosting one NavHost with every screen, plus a bottom
 * bar shown only while a tab route is current. A long-running effect reads destination strings
 * from the container's links flow. It turns each one into a navigation call or a login start. Tab
 * clicks and links both drive the same NavHostController, so the bar's selected item follows
 * whatever route ends up on top.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

/**
 * Each route must equal a composable's route pattern in the NavHost exactly, because the bar
 * compares these strings with destination.route. The search entry therefore uses the full pattern
 * with its query placeholders, not a filled-in path.
 */
private val TABS = listOf(
    Tab("beranda", "Beranda", Icons.Outlined.Home),
    Tab("cari?kategori={kategori}&q={q}", "Cari", Icons.Outlined.Search, Routes.search()),
    Tab("mall", "Mall 3D", Icons.Outlined.Storefront),
    Tab("chat", "Chat", Icons.Outlined.ChatBubbleOutline),
    Tab("akun", "Akun", Icons.Outlined.PersonOutline),
)

/** Root composable with the 5-tab bottom nav. */
@Composable
fun AppRoot(controller: NavHostController = rememberNavController()) {
    val container = LocalContainer.current
    val ctx = LocalContext.current

    // Turns links published by the container into navigation.
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it starts once and keeps collecting for as long as
        // AppRoot stays in composition. Each link clears the replay cache as it arrives, so a
        // collector that subscribes later does not act on the same link again.
        container.links.collect { dest ->
            container.links.resetReplayCache()
            // Prefix checks come first. For example, "vendor/abc" navigates to
            // Routes.vendor("abc"). Plain "chat" does not start with "chat/", so it reaches the
            // exact match below. Any string that matches no branch is ignored.
            when {
                dest.startsWith("vendor/") ->
                    controller.navigate(Routes.vendor(dest.removePrefix("vendor/")))
                dest.startsWith("chat/") ->
                    controller.navigate(Routes.thread(dest.removePrefix("chat/")))
                // Login is started through the auth object with the Android context instead of a
                // navigation route.
                dest == "masuk" -> container.auth.startLogin(ctx)
                dest == "grazea" -> controller.navigate("grazea")
                // launchSingleTop keeps a second copy of the screen from being stacked when it is
                // already on top.
                dest == "chat" -> controller.navigate("chat") { launchSingleTop = true }
                dest == "akun" -> controller.navigate("akun") { launchSingleTop = true }
                dest == "budgeting" ->
                    controller.navigate("budgeting") { launchSingleTop = true }
            }
        }
    }

    // The delegated state recomposes the Scaffold on every back stack change. The route is null
    // before any destination is shown, and the bar stays hidden then.
    val backStack by controller.currentBackStackEntryAsState()
    val currentRoute = backStack?.destination?.route

    Scaffold(
        bottomBar = {
            if (currentRoute in TABS.map { it.route }) {
                NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
                    // One bar item per entry in TABS, in TABS order.
                    TABS.forEach { tab ->
                        NavigationBarItem(
                            selected = currentRoute == tab.route,
                            onClick = {
                                controller.navigate(tab.target) {
                                    // Popping to the start destination with saveState, then
                                    // restoring, gives each tab its own saved stack. For example,
                                    // beranda → vendor/x → tap Chat → tap Beranda returns to
                                    // vendor/x instead of adding screens to one growing stack.
                                    popUpTo(controller.graph.findStartDestination().id) { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = { Icon(tab.icon, contentDescription = null) },
                            label = { Text(tab.label) },
                            colors = NavigationBarItemDefaults.colors(
                                indicatorColor = MaterialTheme.colorScheme.primaryContainer,
                            ),
                        )
                    }
                }
            }
        },
    ) { inner ->
        NavHost(
            controller,
            startDestination = "beranda",
            // Only the bottom padding of the scaffold is applied at this level.
            modifier = Modifier.padding(bottom = inner.calculateBottomPadding()),
        ) {
            composable("beranda") { BerandaRoute(controller) }
            // The empty-string defaults let this route open with either query parameter left out.
            composable(
                "cari?kategori={kategori}&q={q}",
                arguments = listOf(
                    navArgument("kategori") { type = NavType.StringType; defaultValue = "" },
                    navArgument("q") { type = NavType.StringType; defaultValue = "" },
                ),
            ) { SearchRoute(controller, it) }
            composable("mall") { MallRoute(controller) }
            composable("chat") { ChatRoute(controller) }
            composable("akun") { AkunRoute(controller) }
            // Routes with placeholders get their back stack entry as it, so the screen can read
            // the slug or id argument.
            composable("vendor/{slug}") { VendorRoute(controller, it) }
            composable("bandingkan") { BandingkanRoute(controller) }
            composable("chat/{id}") { ChatThreadRoute(controller, it) }
            composable("grazea") { GrazeaRoute(controller) }
            composable("artikel") { ArtikelRoute(controller) }
            composable("artikel/{slug}") { ArtikelDetailRoute(controller, it) }
            composable("inspirasi") { InspirasiRoute(controller) }
            composable("akun/ubah") { AkunUbahRoute(controller) }
            composable("budgeting") { BudgetingRoute(controller) }
            composable("budgeting/asisten") { BudgetingAsistenRoute(controller) }
        }
    }
}
