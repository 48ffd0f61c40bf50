package com.dralelix.app.core.data

import com.dralelix.app.core.model.Me
import com.dralelix.app.core.network.ApiException

/** State of the signed-in account: loading, vendor, not a vendor, or failed. */
sealed interface MeState {
    data object Loading : MeState
    /** Signed in, but not a vendor. */
    data class NotVendor(val me: Me) : MeState
    data class Vendor(val me: Me) : MeState
    /**
     * Carries the ApiException itself rather than a message string.
     */
    data class Failed(val error: ApiException) : MeState
}
