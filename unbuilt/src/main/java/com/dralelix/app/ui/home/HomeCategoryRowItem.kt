package com.dralelix.app.ui.home

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.core.model.Category

/**
 * One lazy-list item holding a horizontal row of category chips, built from the categories and nav
 * controller it was constructed with.
 */
internal class HomeCategoryRowItem(private val categories: List<Category>, private val nav: NavController) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Skips only when the change flags report no new input and the composer allows skipping;
        // otherwise the row recomposes in full.
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -854150007,
                changed,
                -1,
                "com.dralelix.app.ui.home.HomeContent.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:120)"
            )
        }
        // Row content gets 16dp on the sides and 12dp above and below, with 8dp between chips.
        val values = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
        val horizontal = Arrangement.spacedBy(8.dp)
        composer.startReplaceGroup(1257140697)
        // The content lambda is rebuilt only when the categories or nav instance changes, so
        // LazyRow receives the same lambda across recompositions.
        val invalid = composer.changedInstance(categories) or composer.changedInstance(
            nav
        )
        var value = composer.rememberedValue()
        if (invalid || value === Composer.Empty) {
            // Shows at most 14 categories; e.g. 20 give 14 chips, 5 give 5, and an empty list
            // gives none. Slugs are the item keys, so they must be unique within those 14, because
            // LazyRow requires distinct keys.
            value = { s: LazyListScope ->
                val list = categories.take(14)
                val slugKey: (Category) -> Any = { it.slug }
                s.items(
                    list.size,
                    ItemKeyLambda(slugKey, list),
                    ItemContentTypeLambda(NullContentTypeLambda, list),
                    ComposableLambdaKt.composableLambdaInstance(
                        -632812321,
                        true,
                        CategoryItemContent(list, nav)
                    )
                )
            }
            composer.updateRememberedValue(value)
        }
        composer.endReplaceGroup()
        LazyDslKt.LazyRow(null as Modifier?, null as LazyListState?, values, false, horizontal, null as Alignment.Vertical?, null as FlingBehavior?, false, value as (LazyListScope) -> Unit, composer, 24960, 235)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
        return
    }
}
