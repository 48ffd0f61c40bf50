package com.dralelix.app.core.data

import com.dralelix.app.core.model.BudgetAdvice
import com.dralelix.app.core.model.BudgetAdviceApply
import com.dralelix.app.core.model.BudgetAdviceRequest
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.core.model.BudgetItemSave
import com.dralelix.app.core.model.BudgetPackageOptions
import com.dralelix.app.core.model.BudgetSettings
import com.dralelix.app.core.model.OkResponse
import com.dralelix.app.core.model.PackageRef
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.apiCall

/** Budget acara pengguna dan asisten budget; setiap panggilan dibungkus [apiCall]. */
class BudgetRepository(private val api: ApiService) {
    suspend fun load(): ApiResult<BudgetData> = apiCall { api.budget() }
    suspend fun saveSettings(s: BudgetSettings): ApiResult<OkResponse> = apiCall { api.saveBudget(s) }
    suspend fun saveItem(i: BudgetItemSave): ApiResult<OkResponse> = apiCall { api.saveBudgetItem(i) }
    suspend fun deleteItem(id: String): ApiResult<OkResponse> = apiCall { api.deleteBudgetItem(id) }
    suspend fun addPackage(packageId: String): ApiResult<OkResponse> =
        apiCall { api.addPackageToBudget(PackageRef(packageId)) }
    suspend fun packageOptions(): ApiResult<BudgetPackageOptions> = apiCall { api.budgetPackages() }
    suspend fun advice(r: BudgetAdviceRequest): ApiResult<BudgetAdvice> = apiCall { api.budgetAdvice(r) }
    suspend fun applyAdvice(a: BudgetAdviceApply): ApiResult<OkResponse> = apiCall { api.applyBudgetAdvice(a) }
}
