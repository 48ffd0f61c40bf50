package com.dralelix.app.ui.budget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dralelix.app.core.model.BudgetCategoryLine
import com.dralelix.app.ui.theme.localExtra
import kotlin.ranges.coerceIn

/**
 * Merender bar satu kategori: trek, isi, dan garis pedoman (jika ada).
 */
private class CategoryBarLayer(
    private val line: BudgetCategoryLine,
    private val scale: Float,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // The receiver supplies maxWidth and align, which size and place all three bars.
        with(scope) {
        val traekColor = localExtra.current.surface2
        // The track comes first so the fill and the guide line draw on top of it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth()
                .height(6.dp)
                .clip(CircleShape)
                .then(Modifier.background(traekColor))
        )
        // Lebar isi = porsi kategori dibagi skala, dijepit ke 0..1 dari lebar maksimum.
        val scaledFraction = (line.sharePercent.toFloat() / scale).coerceIn(0f, 1f)
        val over = line.overGuide
        // Categories over their guide use the primary color. All others use PaidColor.
        val fillColor = if (over) MaterialTheme.colorScheme.primary else PaidColor
        // With sharePercent 30 and scale 40 the fill covers 0.75 of maxWidth. A share above the
        // scale fills the full width.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(maxWidth * scaledFraction)
                .height(6.dp)
                .clip(CircleShape)
                .then(Modifier.background(fillColor))
        )
        // Garis pedoman tipis di posisi guidePercent terhadap skala yang sama.
        val guide = line.guidePercent
        // Without guidePercent no marker is drawn.
        if (guide != null) {
            val guideFraction = (guide.toFloat() / scale).coerceIn(0f, 1f)
            val onSurface = MaterialTheme.colorScheme.onSurface
            // The -1.dp shift centers the 2.dp line on the guide position. Guide 20 at scale 40
            // marks half the width.
            Box(
                modifier = Modifier
                    .offset(x = maxWidth * guideFraction - 1.dp)
                    .width(2.dp)
                    .fillMaxHeight()
                    .clip(CircleShape)
                    .then(Modifier.background(onSurface.copy(alpha = 0.5f)))
            )
        }
        }
    }
}
