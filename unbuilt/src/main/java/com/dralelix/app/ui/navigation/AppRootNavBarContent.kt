/*
 * Builds the bottom navigation bar as a composable RowScope lambda, drawing one NavigationBarItem
 * for each entry in TABS and marking it selected when the current route equals that tab's route. A
 * tap on the mall tab starts a separate activity through the context, while a tap on any other tab
 * navigates within the nav graph through the shared controller.
 */
package com.dralelix.app.ui.navigation

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.dralelix.app.ui.mall.MallGameActivity

private class AppRootNavBarContent(
    private val route: String?,
    private val ctx: Context,
    private val nav: NavHostController,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        TABS.forEach { tab ->
            val selected = route == tab.route
            // Keying remember on tab, ctx and nav keeps one click lambda per tab until one of
            // these changes.
            val onClick = remember(tab, ctx, nav) {
                {
                    if (tab.route == "mall") {
                        // The mall tab opens its own activity instead of a nav destination.
                        MallGameActivity.open(ctx)
                    } else {
                        nav.navigate(tab.target) {
                            // Pop back to the start destination, saving and restoring each tab's state.
                            popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                            // A repeated tap on the current tab then reuses its destination
                            // instead of stacking a second copy.
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                }
            }
            scope.NavigationBarItem(
                selected = selected,
                onClick = onClick,
                icon = { NavTabIcon(tab) },
                label = { NavTabLabel(tab) },
                colors = NavigationBarItemDefaults.colors(
                    indicatorColor = MaterialTheme.colorScheme.primaryContainer,
                ),
            )
        }
    }
}
