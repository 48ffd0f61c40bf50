package com.dralelix.app.core

import android.content.Context
import com.dralelix.app.BuildConfig
import com.dralelix.app.core.auth.AuthManager
import com.dralelix.app.core.auth.DataStoreTokenStore
import com.dralelix.app.core.auth.PrefsPendingLogin
import com.dralelix.app.core.data.BudgetRepository
import com.dralelix.app.core.data.ChatRepository
import com.dralelix.app.core.data.CompareStore
import com.dralelix.app.core.data.ContentRepository
import com.dralelix.app.core.data.GrazeaHistoryStore
import com.dralelix.app.core.data.InvoiceRepository
import com.dralelix.app.core.data.MarketRepository
import com.dralelix.app.core.data.MeStore
import com.dralelix.app.core.data.StudioRepository
import com.dralelix.app.core.data.VendorRepository
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.Network
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Composition root that builds and holds the app's data layer.
 */
class AppContainer(context: Context) {

    /** One base for the API, the sign-in portal and the web pages; -Ddralelix.baseUrl overrides it. */
    val baseUrl = (System.getProperty("dralelix.baseUrl") ?: BuildConfig.BASE_URL).trimEnd('/')

    /** App-lifetime scope for container-owned work (e.g. [CompareStore]). */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ── Token-backed auth and network ───────────────────────────────────────
    val tokens = DataStoreTokenStore(context)
    /**
     * Kotlin runs property initializers in declaration order, so tokens must stay above this line
     * or Network receives an uninitialized value.
     */
    private val network = Network(tokens, baseUrl)
    /**
     * Every repository below shares this single instance.
     */
    val api: ApiService = network.api
    val auth = AuthManager(
        api = api,
        tokens = tokens,
        pendingStore = PrefsPendingLogin(context),
        baseUrl = baseUrl,
    )

    // ── Repositories ────────────────────────────────────────────────────────
    val vendor: VendorRepository = VendorRepository(api)
    val chats: ChatRepository = ChatRepository(api)
    val invoices: InvoiceRepository = InvoiceRepository(api)
    val studio: StudioRepository = StudioRepository(api)
    // Built on the vendor repository above.
    val me: MeStore = MeStore(repo = vendor)
    val market: MarketRepository = MarketRepository(api)
    val content: ContentRepository = ContentRepository(api)
    /**
     * Needs appScope declared above; its work runs on Dispatchers.Default, and because of the
     * SupervisorJob one failing child doesn't cancel the others.
     */
    val compare: CompareStore = CompareStore(context, appScope)
    val budget: BudgetRepository = BudgetRepository(api)
    val grazeaHistory: GrazeaHistoryStore = GrazeaHistoryStore(context)

    /** Deep-link events; the latest one is replayed to new collectors. */
    val links = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 4)
}
