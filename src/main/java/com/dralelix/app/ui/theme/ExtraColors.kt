package com.dralelix.app.ui.theme

import androidx.compose.ui.graphics.Color

/** Warna tambahan di luar M3 ColorScheme, diakses via [LocalExtra]. */
data class ExtraColors(
    val surface2: Color,
    val line: Color,
    val muted: Color,
    val good: Color,
)
