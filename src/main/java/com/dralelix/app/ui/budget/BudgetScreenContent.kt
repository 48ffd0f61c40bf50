package com.dralelix.app.ui.budget

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.dralelix.app.core.AppContainer
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.core.model.Session
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.LoginPrompt
import com.dralelix.app.ui.navigation.Routes

/**
 * Screen body passed as the scaffold content. It reads session, load and sheet state through State
 * holders, so it redraws when any of them changes.
 */
private class BudgetScreenContent(
    private val container: AppContainer,
    private val context: Context,
    private val model: BudgetViewModel,
    private val controller: NavController,
    private val sessionState: State<Session>,
    private val loadState: State<Load<BudgetData>>,
    private val sheetState: MutableState<Sheet?>
) : @Composable (PaddingValues) -> Unit {
    /**
     * Membagi halaman ke versi login, loading, error, dan konten penuh dengan
     * `when`.
     */
    @Composable
    override fun invoke(pad: PaddingValues) = Box(
        modifier = Modifier.padding(pad).fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val session = sessionState.value
        when {
            session == null -> LoginPrompt(
                title = "Budgeting khusus anggota",
                body = "Masuk gratis dengan Google untuk menyusun anggaran acara, mencatat pembayaran ke vendor, dan memakai asisten budget.",
                onLogin = remember(container, context) { { container.auth.startLogin(context) } }
            )
            else -> {
            // The load state is only read once the login branch is not taken.
            when (val current = loadState.value) {
                // Loading is matched by equality as a single object. Failed and Ready are matched
                // by type.
                Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(
                    message = current.error,
                    onRetry = remember(model) { { model.load() } },
                    onLogin = remember(container, context) { { container.auth.startLogin(context) } }
                )
                is Load.Ready -> BudgetContent(
                    data = current.value,
                    model = model,
                    onSheet = remember(model) {
                        {
                            // The sheet is set first. Options are requested only for the Packages
                            // sheet, and again each time that sheet is opened.
                            sheetState.value = it
                            if (it == Sheet.Packages) {
                                model.loadOptions()
                            }
                        }
                    },
                    onAsisten = remember(controller) { { controller.navigate("budgeting/asisten") } },
                    onVendor = remember(controller) { { controller.navigate(Routes.vendor(it)) } }
                )
            }
            }
        }
    }
}
