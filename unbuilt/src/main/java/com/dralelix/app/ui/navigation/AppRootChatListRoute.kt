package com.dralelix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dralelix.app.ui.chat.ChatListScreen
import kotlin.jvm.functions.Function4

/** Chat (daftar percakapan). */
internal class AppRootChatListRoute(
    private val nav: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Renders ChatListScreen for this destination; route arguments, scope and changed are ignored,
     * and 0 is passed on instead of changed.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        ChatListScreen(nav, composer, 0)
    }
}
