/*
 * Shows the chat thread screen for the entry's "id" argument; a missing argument arrives as an
 * empty string.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.chat.ChatThreadScreen

@Composable
internal fun ChatThreadRoute(nav: NavHostController, entry: NavBackStackEntry) {
    ChatThreadScreen(nav, entry.arguments?.getString("id").orEmpty())
}
