package com.dralelix.app.ui.vendor

import com.dralelix.app.core.model.VendorPackage

/**
 * Forwards the same captured package p to onBudget on every call.
 */
private class PackageBudget(val onBudget: (VendorPackage) -> Unit, val p: VendorPackage) : () -> Unit {
    override fun invoke() { onBudget(p) }
}
