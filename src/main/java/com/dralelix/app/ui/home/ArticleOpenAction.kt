/*
 * Packages navigation to one article's page as a no-argument function object that can serve as a
 * click callback.
 */
package com.dralelix.app.ui.home

import androidx.navigation.NavController

import com.dralelix.app.core.model.ArticleCard
import com.dralelix.app.ui.navigation.Routes

internal class ArticleOpenAction(
    private val nav: NavController,
    private val card: ArticleCard,
) : Function0<Unit> {
    override fun invoke() {
        nav.navigate(Routes.article(card.slug))
    }
}
