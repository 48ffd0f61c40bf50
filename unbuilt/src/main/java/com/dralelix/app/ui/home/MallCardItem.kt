/*
 * Renders a MallCard inside a lazy list item, handing it a lambda that opens MallGameActivity with
 * the context held by this class.
 */
package com.dralelix.app.ui.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dralelix.app.ui.mall.MallGameActivity

internal class MallCardItem(
    private val context: Context,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        MallCard {
            MallGameActivity.open(context)
        }
    }
}
