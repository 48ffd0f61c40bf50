/*
 * Small shared display pieces for ratings, labels and taps, drawn from the theme's LocalExtra
 * colours and Material typography; none of them holds state, so each shows only what its arguments
 * and the current theme give it.
 */
package com.dralelix.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.dralelix.app.core.util.rating
import com.dralelix.app.ui.theme.LocalExtra

/** "★ 4,8 (12)" */
@Composable
fun RatingLine(avg: Double, count: Int) {
    // The average goes through rating for its text, but the count is printed as is, so an average
    // of 4.8 with a count of 12 shows the star, the formatted average and then (12).
    Text("★ ${rating(avg)} ($count)", style = MaterialTheme.typography.labelMedium, color = LocalExtra.current.muted)
}

/** Label kecil membulat; accent memakai primaryContainer. */
@Composable
fun Pill(text: String, accent: Boolean = false) {
    // bg and fg are chosen by the same flag, so the text colour always matches its container:
    // accent gives primaryContainer with onPrimaryContainer, and otherwise surface2 with
    // onSurface.
    val bg = if (accent) MaterialTheme.colorScheme.primaryContainer else LocalExtra.current.surface2
    val fg = if (accent) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface
    // Clip comes before background so the fill takes the pill shape; RoundedCornerShape(50) means
    // 50 percent corners, which makes both ends fully round, and the padding sits inside the fill.
    Text(
        text,
        Modifier.clip(RoundedCornerShape(50)).background(bg).padding(horizontal = 8.dp, vertical = 2.dp),
        color = fg,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** clickable tanpa efek ripple. */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)
