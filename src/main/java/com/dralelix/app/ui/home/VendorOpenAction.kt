package com.dralelix.app.ui.home

import androidx.navigation.NavController

import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.ui.navigation.Routes

/** Opens the detail page of the given vendor. */
internal class VendorOpenAction(
    private val nav: NavController,
    private val card: VendorCard,
) : Function0<Unit> {
    /**
     * Implements Function0, so an instance can be passed directly as a () -> Unit click handler.
     */
    override fun invoke() {
        nav.navigate(Routes.vendor(card.slug))
    }
}
