/*
 * Builds the app theme from one darkTheme flag. DralelixTheme uses it to pick a Material 3 color
 * scheme and a matching ExtraColors set, then wraps content in LocalExtra and MaterialTheme so
 * children can read both. Both schemes are fixed palettes, created once when the file loads.
 * Typography keeps the Material defaults and only makes headlines and titles heavier, with tighter
 * spacing on headlines. Eyebrow is not part of the typography, so callers apply it directly.
 */
package com.dralelix.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Defaults to the light extras, so code outside DralelixTheme still gets values. Being static, a
 * new provided value recomposes the whole subtree, which only happens when darkTheme flips.
 */
val LocalExtra = staticCompositionLocalOf {
    ExtraColors(Brand.Surface2, Brand.Line, Brand.Muted, Brand.Good)
}

/**
 * Primary is Terracotta, and Peach is its container. Any role not listed keeps the
 * lightColorScheme default.
 */
private val Light = lightColorScheme(
    primary = Brand.Terracotta,
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Brand.Peach,
    onPrimaryContainer = Brand.Ink,
    secondary = Brand.Ink,
    onSecondary = Color(0xFFFFFFFF),
    secondaryContainer = Brand.Surface2,
    onSecondaryContainer = Brand.Ink,
    background = Brand.Surface,
    onBackground = Brand.Ink,
    surface = Brand.Surface,
    onSurface = Brand.Ink,
    surfaceVariant = Brand.Surface2,
    onSurfaceVariant = Brand.Muted,
    surfaceContainerLow = Color(0xFFFFFFFF),
    surfaceContainer = Color(0xFFFAF6EF),
    surfaceContainerHigh = Brand.Surface2,
    outline = Color(0xFFD9CFC2),
    outlineVariant = Brand.Line,
)

/**
 * Primary flips to Peach with Ink on it. The dark ExtraColors copy surfaceVariant, outlineVariant
 * and onSurfaceVariant as surface2, line and muted, the same pairing the light side uses, so
 * editing one set means editing the other.
 */
private val Dark = darkColorScheme(
    primary = Brand.Peach,
    onPrimary = Brand.Ink,
    primaryContainer = Color(0xFF5A2E20),
    onPrimaryContainer = Color(0xFFFFE3D6),
    secondary = Color(0xFFEDE6DD),
    onSecondary = Brand.Ink,
    secondaryContainer = Color(0xFF2A2725),
    onSecondaryContainer = Color(0xFFEDE6DD),
    background = Color(0xFF141312),
    onBackground = Color(0xFFF2ECE4),
    surface = Color(0xFF141312),
    onSurface = Color(0xFFF2ECE4),
    surfaceVariant = Color(0xFF24211F),
    onSurfaceVariant = Color(0xFFB7AEA6),
    surfaceContainerLow = Color(0xFF191716),
    surfaceContainer = Color(0xFF1C1A19),
    surfaceContainerHigh = Color(0xFF24211F),
    outline = Color(0xFF4A4541),
    outlineVariant = Color(0xFF2E2A27),
)

/** Headline dan title lebih tebal dari bawaan M3. */
private val Type = Typography().let { baseTypography ->
    baseTypography.copy(
        headlineLarge = baseTypography.headlineLarge.copy(
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-0.8).sp,
        ),
        headlineMedium = baseTypography.headlineMedium.copy(
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-0.6).sp,
        ),
        headlineSmall = baseTypography.headlineSmall.copy(
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.3).sp,
        ),
        titleLarge = baseTypography.titleLarge.copy(fontWeight = FontWeight.Bold),
        titleMedium = baseTypography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
        labelLarge = baseTypography.labelLarge.copy(fontWeight = FontWeight.SemiBold),
    )
}

/** style "eyebrow" — 12sp bold. */
val Eyebrow = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight.Bold,
    letterSpacing = 0.6.sp,
)

/**
 * darkTheme is read from the system setting during composition unless a caller passes a value.
 */
@Composable
fun DralelixTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Selalu pakai palet khas Dralelix (bukan dynamic color).
    val extra = if (darkTheme) {
        // Only good has no counterpart in the dark scheme; it is a lighter green than Brand.Good.
        ExtraColors(
            surface2 = Color(0xFF24211F),
            line = Color(0xFF2E2A27),
            muted = Color(0xFFB7AEA6),
            good = Color(0xFF7CC59A),
        )
    } else {
        // These match the LocalExtra default, so light-mode extras are the same with or without
        // this provider.
        ExtraColors(Brand.Surface2, Brand.Line, Brand.Muted, Brand.Good)
    }

    // The extras are provided outside MaterialTheme, so content sees both the chosen scheme and
    // the matching LocalExtra.current.
    CompositionLocalProvider(LocalExtra provides extra) {
        MaterialTheme(
            colorScheme = if (darkTheme) Dark else Light,
            typography = Type,
            content = content,
        )
    }
}
