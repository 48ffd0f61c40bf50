/*
 * Composes a row of five shortcut buttons with equal weights, each with an outlined icon and a
 * label, inside a lazy list item. The first button opens the mall activity through the Context,
 * and the other four navigate to fixed route strings through the NavController. The body builds
 * the Row layout directly against the Composer. It opens nested source markers, then creates or
 * reuses a layout node and sets its measure policy, composition locals, key hash and modifier.
 * Next it emits the shortcuts, and then it closes the node and each marker in reverse order. Each
 * click lambda is cached in the composer's slots and rebuilt only when the object it captures
 * changes.
 */
package com.dralelix.app.ui.home

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.ui.mall.MallGameActivity

internal class HomeShortcutRowItem(private val ctx: Context, private val nav: NavController) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // When the change mask check passes and the composer is skipping, the previous output is
        // kept and nothing below runs, including the trace start.
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Tracing is started here and ended at the bottom, each time only if a trace is in
        // progress.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                435734317,
                changed,
                -1,
                "com.dralelix.app.ui.home.HomeContent.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:127)"
            )
        }
        val modifier = Modifier.padding(horizontal = 16.dp)
        // Row subtracts the four 10dp gaps from the width first, and then the weights split what
        // remains.
        val horizontal = Arrangement.spacedBy(10.dp)
        // This is the first of four markers opened in this body; the four
        // sourceInformationMarkerEnd calls at the bottom close them in reverse order.
        ComposerKt.sourceInformationMarkerStart(
            composer,
            693286680,
            "CC(Row)P(2,1,3)99@5018L58,100@5081L130:Row.kt#2w3rfo"
        )
        // The measure policy lays children out with the spacing above and aligns them to the top.
        val rowMeasurePolicy = RowKt.rowMeasurePolicy(
            horizontal,
            Alignment.Top,
            composer,
            6
        )
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -1323940314,
            "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh"
        )
        // The key hash, composition locals and materialized modifier are read before the node is
        // started, because they describe the current position in the composition.
        val node = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val localMap = composer.currentCompositionLocalMap
        val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
        val ctor = ComposeUiNode.Constructor
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -692256719,
            "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
        )
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        // On first composition a new ComposeUiNode is built from the constructor; on later passes
        // the existing node in this slot is reused.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ctor)
        } else {
            composer.useNode()
        }
        // Updater.set writes a value only when inserting or when it differs from the remembered
        // one, so an unchanged measure policy, locals or modifier is not applied again.
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setBlock = ComposeUiNode.SetCompositeKeyHash
        // The key hash follows the same rule by hand: it is stored and applied to the node only
        // when inserting or when it differs from the remembered value.
        if (composer.inserting || composer.rememberedValue() != node) {
            composer.updateRememberedValue(node)
            composer.apply(node, setBlock)
        }
        updater.set(materialized, ComposeUiNode.SetModifier)
        ComposerKt.sourceInformationMarkerStart(composer, -407840262, "C101@5126L9:Row.kt#2w3rfo")
        // RowScopeInstance provides weight(); all five shortcuts get weight 1, so each one takes a
        // fifth of the width left after the gaps.
        val scope: RowScope = RowScopeInstance

        val sportsEsports = Icons.Outlined.SportsEsports
        val mallModifier = with(scope) { Modifier.weight(1.0f) }
        // Each shortcut's click lambda sits in its own replace group, so its remembered slot stays
        // apart from the others.
        composer.startReplaceGroup(-519271885)
        val ctxChanged = composer.changedInstance(ctx)
        var openMall = composer.rememberedValue()
        // Composer.Empty marks a slot that has never been written, so the lambda is created on
        // first composition and again only when ctx is a different instance.
        if (ctxChanged || openMall === Composer.Empty) {
            openMall = { MallGameActivity.Companion.open(ctx) }
            composer.updateRememberedValue(openMall)
        }
        composer.endReplaceGroup()
        // The cast is needed because rememberedValue returns Any?.
        Shortcut(
            sportsEsports,
            "Mall 3D",
            mallModifier,
            openMall as () -> Unit,
            composer,
            48
        )

        val photoLibrary = Icons.Outlined.PhotoLibrary
        val inspirationModifier = with(scope) { Modifier.weight(1.0f) }
        composer.startReplaceGroup(-519268071)
        // Same caching pattern, keyed on nav instead of ctx.
        val navChangedInspiration = composer.changedInstance(nav)
        var openInspiration = composer.rememberedValue()
        if (navChangedInspiration || openInspiration === Composer.Empty) {
            openInspiration = { nav.navigate("inspirasi") }
            composer.updateRememberedValue(openInspiration)
        }
        composer.endReplaceGroup()
        Shortcut(
            photoLibrary,
            "Inspirasi",
            inspirationModifier,
            openInspiration as () -> Unit,
            composer,
            48
        )

        val article = Icons.AutoMirrored.Outlined.Article
        val articleModifier = with(scope) { Modifier.weight(1.0f) }
        composer.startReplaceGroup(-519263882)
        val navChangedArticle = composer.changedInstance(nav)
        var openArticle = composer.rememberedValue()
        if (navChangedArticle || openArticle === Composer.Empty) {
            openArticle = { nav.navigate("artikel") }
            composer.updateRememberedValue(openArticle)
        }
        composer.endReplaceGroup()
        Shortcut(
            article,
            "Artikel",
            articleModifier,
            openArticle as () -> Unit,
            composer,
            48
        )

        val autoAwesome = Icons.Outlined.AutoAwesome
        val grazeaModifier = with(scope) { Modifier.weight(1.0f) }
        composer.startReplaceGroup(-519260108)
        val navChangedGrazea = composer.changedInstance(nav)
        var openGrazea = composer.rememberedValue()
        if (navChangedGrazea || openGrazea === Composer.Empty) {
            openGrazea = { nav.navigate("grazea") }
            composer.updateRememberedValue(openGrazea)
        }
        composer.endReplaceGroup()
        Shortcut(
            autoAwesome,
            "Grazea",
            grazeaModifier,
            openGrazea as () -> Unit,
            composer,
            48
        )

        val accountBalanceWallet = Icons.Outlined.AccountBalanceWallet
        val budgetModifier = with(scope) { Modifier.weight(1.0f) }
        composer.startReplaceGroup(-519256108)
        val navChangedBudget = composer.changedInstance(nav)
        var openBudget = composer.rememberedValue()
        if (navChangedBudget || openBudget === Composer.Empty) {
            openBudget = { nav.navigate("budgeting") }
            composer.updateRememberedValue(openBudget)
        }
        composer.endReplaceGroup()
        Shortcut(
            accountBalanceWallet,
            "Budget",
            budgetModifier,
            openBudget as () -> Unit,
            composer,
            48
        )

        ComposerKt.sourceInformationMarkerEnd(composer)
        // endNode closes the row node started above, and it must run before the outer markers end
        // so the groups stay nested.
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Ends the trace that was started at the top.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
        return
    }
}
