package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.ui.components.SectionTitle

/**
 * Lazy-list item for the "Rekomendasi" section header. It has 12dp top padding and a search button
 * in the trailing slot.
 */
internal class HomeRecommendationSection(private val nav: NavController) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                516021810,
                changed,
                -1,
                "com.dralelix.app.ui.home.HomeContent.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:136)"
            )
        }
        val modifier = Modifier.padding(top = 12.dp)
        // The trailing slot is a remembered composable lambda, so SectionTitle receives the same
        // lambda instance across recompositions instead of a new one each pass.
        SectionTitle(
            "Rekomendasi",
            modifier,
            ComposableLambdaKt.rememberComposableLambda(
                47738992,
                true,
                HomeSearchButton(nav),
                composer,
                54
            ),
            composer,
            438,
            0
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
        return
    }
}
