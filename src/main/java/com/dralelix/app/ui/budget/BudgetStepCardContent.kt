package com.dralelix.app.ui.budget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.ui.theme.LocalExtra
import com.dralelix.app.ui.theme.eyebrow

/**
 * Step-one card body, separate from the card so it can sit in any ColumnScope parent.
 */
internal class BudgetStepCardContent(
    private val data: BudgetData,
    private val vm: BudgetViewModel,
) {
    /**
     * Form messages go to vm.notice; the save gets an empty completion callback, so nothing here
     * runs after saving.
     */
    internal val ColumnScope.invoke: @Composable ()->Unit get() = {
        Text("LANGKAH 1", style = eyebrow, color = MaterialTheme.colorScheme.primary)
        Text("Mulai dari total budget", style = MaterialTheme.typography.titleLarge)
        Text("Tentukan jenis acara dan berapa dana yang disiapkan.", color = LocalExtra.current.muted, style = MaterialTheme.typography.bodyMedium)
        androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
        SettingsFields(data, vm.busy, { vm.notice = it }) { s -> vm.saveSettings(s) {} }
    }
}
