package com.dralelix.app.ui.vendor

import com.dralelix.app.core.model.VendorPackage

/**
 * Forwards the same captured package p to onToggle on every call.
 */
private class PackageToggle(val onToggle: (VendorPackage) -> Unit, val p: VendorPackage) : () -> Unit {
    override fun invoke() { onToggle(p) }
}
