package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.chat.ChatThreadScreen

private class ChatThreadDestination(private val nav: NavHostController) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing "id" argument reaches ChatThreadScreen as an empty string, never as null.
        ChatThreadScreen(nav, entry.arguments?.getString("id").orEmpty())
    }
}
