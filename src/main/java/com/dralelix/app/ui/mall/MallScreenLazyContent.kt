package com.dralelix.app.ui.mall

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dralelix.app.core.AppContainer
import com.dralelix.app.core.model.Session

/**
 * Implements (LazyListScope) -> Unit so one object can be passed as lazy list content. It holds
 * every state reference and forwards them to mallListContent.
 */
class MallScreenLazyContent(private val context: Context, private val container: AppContainer, private val sessionState: State<Session?>, private val filterState: MutableState<*>, private val uiState: State<*>, private val viewModel: MallViewModel, private val queryState: MutableState<String>, private val navController: NavController) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The receiving scope is passed last, after the captured dependencies.
        mallListContent(this.context, this.container, this.sessionState, this.filterState, this.uiState, this.viewModel, this.queryState, this.navController, scope)
    }
}
