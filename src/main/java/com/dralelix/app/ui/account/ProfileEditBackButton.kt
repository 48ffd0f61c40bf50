package com.dralelix.app.ui.account

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/** Tombol kembali (panah di kiri atas) di layar edit profil. */
class ProfileEditBackButton(private val navController: NavController) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Pops one destination; if the back stack has nothing to pop, popBackStack returns false
        // and the screen stays.
        IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, "Kembali") }

    }
}
