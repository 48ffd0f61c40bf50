package com.dralelix.app.ui.navigation

import androidx.compose.runtime.compositionLocalOf

import com.dralelix.app.core.AppContainer

/** Container disalurkan lewat CompositionLocal. */
val LocalContainer = compositionLocalOf<AppContainer> { error("AppContainer belum disediakan") }
