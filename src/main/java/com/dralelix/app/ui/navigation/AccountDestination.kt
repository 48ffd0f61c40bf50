/*
 * Shows the account screen for this route and passes the navigation controller through unchanged.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.account.AccountScreen

/** Layar akun. */
@Composable
internal fun AkunRoute(nav: NavHostController) {
    AccountScreen(nav)
}
