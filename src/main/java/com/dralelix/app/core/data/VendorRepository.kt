/*
 * Exposes vendor data operations as suspend functions that each forward to one ApiService endpoint
 * through apiCall, so they must run inside a coroutine and each returns whatever apiCall yields
 * for that endpoint.
 */
package com.dralelix.app.core.data

import com.dralelix.app.core.model.PackageSave
import com.dralelix.app.core.model.ProfileUpdate
import com.dralelix.app.core.model.VendorProfileForm
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.apiCall

/** Vendor account, profile, package and notification calls, each wrapped in [apiCall]. */
class VendorRepository(private val api: ApiService) {
    suspend fun me() = apiCall { api.me() }
    /**
     * The update object is handed to the API as given; this layer checks no fields.
     */
    suspend fun updateAccount(p: ProfileUpdate) = apiCall { api.updateAccount(p) }
    suspend fun dashboard() = apiCall { api.dashboard() }
    suspend fun profile() = apiCall { api.vendorProfile() }
    suspend fun saveProfile(p: VendorProfileForm) = apiCall { api.saveVendorProfile(p) }
    suspend fun packages() = apiCall { api.packages() }
    suspend fun savePackage(p: PackageSave) = apiCall { api.savePackage(p) }
    /**
     * The id is passed through as given, so an empty or unknown id still reaches the API call.
     */
    suspend fun deletePackage(id: String) = apiCall { api.deletePackage(id) }
    suspend fun notifications() = apiCall { api.notifications() }
    /**
     * Takes no ids, so this layer offers no way to mark only some notifications read.
     */
    suspend fun markNotificationsRead() = apiCall { api.markNotificationsRead() }
}
