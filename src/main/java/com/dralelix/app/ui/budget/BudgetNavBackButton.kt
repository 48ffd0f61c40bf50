package com.dralelix.app.ui.budget

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class BudgetNavBackButton(private val nav: NavController) {
    @Composable fun Content() {
        // Each tap pops one entry; popBackStack returns false and leaves navigation unchanged when
        // nothing can be popped.
        IconButton(
            onClick = { nav.popBackStack() },
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
        )
    }
}
