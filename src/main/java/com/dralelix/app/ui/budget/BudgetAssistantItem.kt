package com.dralelix.app.ui.budget

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.core.model.BudgetAdvice
import com.dralelix.app.core.model.BudgetAdviceApply
import com.dralelix.app.core.model.BudgetCandidate
import com.dralelix.app.core.util.rupiah
import com.dralelix.app.ui.theme.localExtra

import kotlin.math.abs

/**
 * Lazy-list item body that compares the picked total with the budget and offers to apply the
 * picks.
 */
private class BudgetAssistantItem(
    private val advice: BudgetAdvice,
    private val picked: Long,
    private val picks: List<BudgetCandidate>,
    private val vm: BudgetViewModel,
    private val nav: NavController,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        Card16 {
            Row {
                Text("Total terpilih", Modifier.weight(1f))
                Text(rupiah(picked), fontWeight = FontWeight.Bold)
            }
            // Negative means over budget: total 10,000,000 and picked 12,000,000 gives -2,000,000,
            // shown as 2,000,000 under "Melebihi budget" in the error color.
            val remaining = advice.total - picked
            Row {
                Text(if (remaining >= 0) "Sisa budget" else "Melebihi budget", Modifier.weight(1f), color = localExtra.current.muted)
                Text(
                    rupiah(abs(remaining)),
                    color = if (remaining < 0) MaterialTheme.colorScheme.error else localExtra.current.muted,
                )
            }
            // Names come from joinToString's default ", " separator.
            if (advice.unfilled.isNotEmpty()) {
                Text(
                    "Belum ada vendor yang masuk budget untuk ${advice.unfilled.joinToString()}.",
                    color = localExtra.current.muted, style = MaterialTheme.typography.bodySmall,
                )
            }
            // The button is disabled when nothing is picked or vm.busy is set.
            Button(
                {
                    // Apply the picked packages, then leave the assistant.
                    vm.applyAdvice(BudgetAdviceApply(picks.map { it.packageId }, advice.total, advice.eventType, advice.guests)) {
                        // Runs inside the applyAdvice callback, so the screen pops only when the
                        // view model calls back.
                        nav.popBackStack()
                    }
                },
                Modifier.fillMaxWidth().height(50.dp),
                enabled = picks.isNotEmpty() && !vm.busy,
            ) { ApplyButtonLabel(vm, picks) }
        }
    }

}
