package com.dralelix.app.ui.account

import com.dralelix.app.core.AppContainer

/** Keluar dari akun lewat AuthManager milik container. */
suspend fun signOutAccount(container: AppContainer) {
    // The function suspends, so callers must run it from a coroutine.
    container.auth.signOut()
}
