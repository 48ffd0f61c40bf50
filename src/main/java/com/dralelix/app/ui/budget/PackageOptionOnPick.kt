package com.dralelix.app.ui.budget

import com.dralelix.app.core.model.BudgetPackageOption

/**
 * Callback klik baris pilihan paket: meneruskan `packageId` ke [onPick].
 */
private class PackageOptionOnPick(
    private val onPick: (String) -> Unit,
    private val option: BudgetPackageOption
) : () -> Unit {
    /**
     * Only packageId reaches onPick. The rest of the option is not passed on.
     */
    override fun invoke() = onPick(option.packageId)
}
