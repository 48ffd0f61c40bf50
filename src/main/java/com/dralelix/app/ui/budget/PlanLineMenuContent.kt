package com.dralelix.app.ui.budget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dralelix.app.core.model.BudgetCandidate

/**
 * Every entry reports the chosen package id, or null for none, then sets open to false so the menu
 * closes.
 */
private class PlanLineMenuContent(
    private val choices: List<BudgetCandidate>,
    private val onChoose: (String?) -> Unit,
    private val open: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Entries keep list order; with no choices, only the none entry shows.
        choices.forEach { candidate ->
            DropdownMenuItem(
                text = { candidateLabel(candidate) },
                onClick = {
                    onChoose(candidate.packageId)
                    open.value = false
                },
            )
        }
        // Clears the chosen package
        DropdownMenuItem(
            text = { Text("Inbox / None") },
            onClick = {
                onChoose(null)
                open.value = false
            },
        )
    }
}
