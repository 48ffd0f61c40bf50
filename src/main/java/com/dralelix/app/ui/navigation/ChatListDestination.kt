/*
 * Shows the chat list for this route and passes the navigation controller through unchanged.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.chat.ChatListScreen

/** Daftar percakapan chat. */
@Composable
internal fun ChatRoute(nav: NavHostController) {
    ChatListScreen(nav)
}
