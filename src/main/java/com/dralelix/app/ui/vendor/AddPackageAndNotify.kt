package com.dralelix.app.ui.vendor

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.navigation.NavController
import com.dralelix.app.core.AppContainer
import com.dralelix.app.core.model.VendorPackage
import com.dralelix.app.core.network.ApiResult

/**
 * Sends the package to the budgeting worksheet and reports the result; on
 * success the snackbar offers a "Lihat" action that navigates to budgeting.
 */
private suspend fun addPackageAndNotify(
    container: AppContainer,
    vp: VendorPackage,
    snackbar: SnackbarHostState,
    nav: NavController,
) {
    val r = container.budget.addPackage(vp.id)
    // Prefers the server's message; falls back to fixed text when it is null.
    val msg = when (r) {
        is ApiResult.Ok -> r.value.message ?: "Masuk ke budgeting."
        is ApiResult.Err -> r.error.message
    }
    // Suspends until dismissed. The action exists only on success, so a failure can never lead to
    // budgeting.
    val result = snackbar.showSnackbar(
        message = msg,
        actionLabel = if (r is ApiResult.Ok) "Lihat" else null,
        duration = SnackbarDuration.Long,
    )
    if (result == SnackbarResult.ActionPerformed) nav.navigate("budgeting")
}
