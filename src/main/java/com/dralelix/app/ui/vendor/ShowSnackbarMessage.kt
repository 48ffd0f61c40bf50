package com.dralelix.app.ui.vendor

import androidx.compose.material3.SnackbarHostState

private suspend fun showSnackbarMessage(snackbar: SnackbarHostState, msg: String) {
    // Suspends until the snackbar is dismissed or times out.
    snackbar.showSnackbar(msg)
}
