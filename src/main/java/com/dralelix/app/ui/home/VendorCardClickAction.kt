/*
 * A click handler bound to one NavController and one vendor card; invoking it navigates to the
 * vendor route built from the card's slug.
 */
package com.dralelix.app.ui.home

import androidx.navigation.NavController

import com.dralelix.app.core.model.VendorCard
import com.dralelix.app.ui.navigation.Routes

internal class VendorCardClickAction(private val nav: NavController, private val card: VendorCard) :
    Function0<Unit> {
    override fun invoke() {
        nav.navigate(Routes.vendor(card.slug))
    }
}
