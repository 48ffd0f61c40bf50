package com.dralelix.app.ui.home

import android.content.Context
import androidx.compose.runtime.Composable
import com.dralelix.app.ui.mall.MallGameActivity

@Composable
internal fun HomeMallCard(context: Context) {
    // Tapping the card opens MallGameActivity with the given context.
    MallCard { MallGameActivity.open(context) }
}
