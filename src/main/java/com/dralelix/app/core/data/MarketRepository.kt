package com.dralelix.app.core.data

import com.dralelix.app.core.model.CompareTable
import com.dralelix.app.core.model.Home
import com.dralelix.app.core.model.IgGallery
import com.dralelix.app.core.model.Mall
import com.dralelix.app.core.model.MallTicket
import com.dralelix.app.core.model.Reference
import com.dralelix.app.core.model.VendorDetail
import com.dralelix.app.core.model.VendorPage
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.apiCall

/**
 * Public marketplace data — home, reference data, the vendor list, a vendor
 * profile, compare, and the mall. Each call goes through `apiCall`.
 */
class MarketRepository(private val api: ApiService) {

    // Reference data is cached for the process lifetime once loaded.
    @Volatile private var reference: Reference? = null

    suspend fun reference(): ApiResult<Reference> {
        // Only a successful result is cached, so after a failure the next call fetches again
        // instead of returning the error.
        reference?.let { return ApiResult.Ok(it) }
        val result = apiCall { api.reference() }
        if (result is ApiResult.Ok) reference = result.value
        return result
    }

    suspend fun home(): ApiResult<Home> = apiCall { api.home() }

    /**
     * A blank query and empty filter lists are sent as null rather than empty strings; categories
     * [a, b] become "a,b".
     */
    suspend fun search(f: VendorFilter, page: Int): ApiResult<VendorPage> = apiCall {
        api.vendors(
            q = f.query.trim().takeIf { it.isNotBlank() },
            categories = f.categories.joinToString(",").takeIf { it.isNotBlank() },
            areas = f.areas.joinToString(",").takeIf { it.isNotBlank() },
            eventType = f.eventType,
            minPrice = f.minPrice,
            maxPrice = f.maxPrice,
            minRating = f.minRating,
            sort = f.sort,
            page = page,
        )
    }

    suspend fun vendor(slug: String): ApiResult<VendorDetail> = apiCall { api.vendor(slug) }

    /**
     * The vendor's Instagram gallery, fetched separately from the profile.
     * `after` is the pagination cursor.
     */
    suspend fun vendorInstagram(slug: String, after: String?): ApiResult<IgGallery> =
        apiCall { api.vendorInstagram(slug, after) }

    /**
     * Ids are sent comma-separated, so [p1, p2] becomes "p1,p2"; an empty list is sent as an empty
     * string, not null.
     */
    suspend fun compare(packageIds: List<String>, guests: Int?): ApiResult<CompareTable> = apiCall {
        api.compare(packageIds.joinToString(","), guests)
    }

    suspend fun mall(): ApiResult<Mall> = apiCall { api.mall() }

    suspend fun mallTicket(toko: String? = null): ApiResult<MallTicket> = apiCall { api.mallTicket(toko) }
}
