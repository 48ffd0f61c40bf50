/*
 * Composable route that shows the profile edit screen with the nav controller.
 */
package com.dralelix.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dralelix.app.ui.account.ProfileEditScreen

@Composable
internal fun AkunUbahRoute(nav: NavHostController) {
    ProfileEditScreen(nav)
}
