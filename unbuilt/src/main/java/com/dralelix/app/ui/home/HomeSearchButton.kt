package com.dralelix.app.ui.home

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavController

import com.dralelix.app.ui.navigation.Routes

/**
 * Trailing action for the "Rekomendasi" title: a text button that opens the search route.
 */
internal class HomeSearchButton(private val nav: NavController) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // With no receiver, the mask is 3. Skips when the flags report no change and the composer
        // allows skipping.
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                47738992,
                changed,
                -1,
                "com.dralelix.app.ui.home.HomeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:136)"
            )
        }
        val key = -519249834
        composer.startReplaceGroup(key)
        val invalid = composer.changedInstance(nav)
        var value = composer.rememberedValue()
        // onClick is remembered and rebuilt only when the nav instance changes, so TextButton gets
        // a stable handler.
        if (invalid || value === Composer.Empty) {
            value = { nav.navigate(Routes.search()) }
            composer.updateRememberedValue(value)
        }
        composer.endReplaceGroup()
        // Button content comes from a shared singleton lambda; every other parameter keeps its
        // default.
        TextButton(value as () -> Unit, null, false, null, null, null, null, null, null, `ComposableSingletons$HomeScreenKt`.INSTANCE.`getLambda_2$app_klienRelease`(), composer, 805306368, 510)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
        return
    }
}
