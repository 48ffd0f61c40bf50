package com.dralelix.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/** Item navigasi bawah; target bawaan sama dengan route. */
internal data class Tab(
    val route: String,
    val label: String,
    val icon: ImageVector,
    val target: String = route,
)
