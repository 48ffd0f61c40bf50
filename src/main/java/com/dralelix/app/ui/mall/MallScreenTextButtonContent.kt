/*
 * Shows one peach-coloured line of Indonesian login-prompt text inside a Row.
 */
package com.dralelix.app.ui.mall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dralelix.app.ui.theme.Brand

/**
 * Private with a RowScope receiver, so it can only be called from this file inside a Row.
 */
@Composable
private fun RowScope.MallScreenTextButtonContent() {
    Text(
        "Login dulu supaya tampil dengan nama Anda",
        color = Brand.Peach,
    )
}
