package com.dralelix.app.ui.budget

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.dralelix.app.core.model.BudgetPackageOption

/**
 * Nama paket di satu baris pilihan paket, ellipsized di satu baris.
 */
private class PackageOptionName(
    private val option: BudgetPackageOption
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A long package name is cut to one line with an ellipsis, so it never wraps and grows the
        // row.
        Text(
            option.packageName,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
