package com.dralelix.app.ui.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dralelix.app.ui.mall.MallGameActivity

internal class HomeMallCardItem(private val context: Context) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Tapping the card opens MallGameActivity with the constructor's context.
        MallCard { MallGameActivity.open(context) }
    }
}
