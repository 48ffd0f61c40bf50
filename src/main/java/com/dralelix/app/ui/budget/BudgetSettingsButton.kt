package com.dralelix.app.ui.budget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.ui.components.Load

internal class BudgetSettingsButton(
    private val state: State<Load<BudgetData>>,
    private val sheet: MutableState<Sheet>,
) {
    @Composable fun RowScope.Content() {
        // Any non-Ready state, or a Ready value without a budget, gives null here and hides the
        // button.
        val budget = (state.value as? Load.Ready)?.value?.budget
        // Settings are only offered once a positive budget total exists
        if (budget != null && budget.total > 0L) {
            // Writing Sheet.Settings replaces whatever sheet the shared state held before.
            IconButton(
                onClick = { sheet.value = Sheet.Settings },
                content = { Icon(Icons.Default.Settings, contentDescription = null) },
            )
        }
    }
}
