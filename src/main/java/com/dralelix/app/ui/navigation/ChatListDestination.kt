package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.chat.ChatListScreen

/** Daftar percakapan chat. */
internal class ChatListDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The screen gets just the controller, and the entry's arguments are not read here.
        ChatListScreen(nav)
    }
}
