/*
 * Fixed ARGB brand colors. The light scheme and the extras read them directly, while the dark
 * scheme reuses only Peach and Ink.
 */
package com.dralelix.app.ui.theme

import androidx.compose.ui.graphics.Color

/** Palet Dralelix — peach, terracotta accent, ink text. */
object Brand {
    val Peach = Color(0xFFF6B99C)
    val Terracotta = Color(0xFFA9553A)
    val Ink = Color(0xFF17161A)
    val Surface = Color(0xFFFFFDF8)
    val Surface2 = Color(0xFFF3EDE4)
    val Line = Color(0xFFEFE7DC)
    val Muted = Color(0xFF6E6A66)
    val Good = Color(0xFF2E7D4F)
}
