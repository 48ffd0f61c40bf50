/*
 * Plain JVM tests of the comparison rules, with no UI. They cover the pure toggle function on a
 * pick list, CompareStore reading its persisted JSON, and CompareViewModel racing two table
 * requests against a MockWebServer. The store test writes raw preferences through the store's own
 * DataStore and then calls load. The view-model test holds one server answer back with a
 * semaphore, so that it lands after a newer request.
 */
package com.dralelix.app.compare

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.data.ComparePick
import com.dralelix.app.core.data.CompareRules
import com.dralelix.app.core.data.CompareRules.Outcome
import com.dralelix.app.core.data.CompareStore
import com.dralelix.app.core.data.MarketRepository
import com.dralelix.app.core.network.MemoryTokens
import com.dralelix.app.core.network.Network
import com.dralelix.app.ui.compare.CompareViewModel
import com.dralelix.app.ui.components.Load
import java.util.concurrent.Semaphore
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The rules of comparing: CompareRules.toggle, CompareStore reading what it cannot decode as no picks,
 * and CompareViewModel keeping only the latest request's table.
 */
@RunWith(AndroidJUnit4::class)
class CompareRulesTest {
    /**
     * Picks built here share vendor and price, so they differ only by id and package name.
     */
    private fun pick(id: String) = ComparePick(id, "Paket $id", "Vendor", "vendor", 1_000_000)

    @Test
    fun toggleAddsAtTheEndRemovesAPickedOneEvenWhenFullAndRefusesAFifth() {
        val three = listOf(pick("a"), pick("b"), pick("c"))
        assertEquals(Outcome.Added(three + pick("d")), CompareRules.toggle(three, pick("d")))
        // A pick whose packageName differs from the stored b still counts as b and is removed; the
        // result keeps a and c in their order.
        assertEquals(Outcome.Removed(listOf(pick("a"), pick("c"))), CompareRules.toggle(three, pick("b").copy(packageName = "lain")))
        val four = three + pick("d")
        // With four picks, a new one is refused, but removing one of the four still works.
        assertEquals(Outcome.Full, CompareRules.toggle(four, pick("e")))
        assertEquals(Outcome.Removed(three), CompareRules.toggle(four, pick("d")))
    }

    /**
     * Only its property reference is used, as the property argument that the delegate's getValue
     * takes.
     */
    private val unused: Int = 0

    @Test
    fun corruptStoredPicksAreReadAsNone() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The store's own DataStore (one instance per file may exist): reached through its private delegate.
        @Suppress("UNCHECKED_CAST")
        val delegate = Class.forName("com.dralelix.app.core.data.CompareStoreKt").getDeclaredField("compareStore\$delegate")
            .apply { isAccessible = true }.get(null) as ReadOnlyProperty<Context, DataStore<Preferences>>
        // This yields the DataStore that the store itself reads, so the edits below are what load
        // sees.
        val stored = delegate.getValue(context, ::unused)
        val store = CompareStore(context, CoroutineScope(Dispatchers.Unconfined))
        // The raw key holds a JSON array whose field names match ComparePick's, and load decodes
        // it into one pick.
        stored.edit { it[stringPreferencesKey("paket")] = """[{"packageId":"p1","packageName":"A","vendorName":"V","vendorSlug":"v","price":5}]""" }
        store.load()
        assertEquals(listOf(ComparePick("p1", "A", "V", "v", 5)), store.picks.value)
        // After this truncated JSON, load leaves an empty list rather than the earlier pick.
        stored.edit { it[stringPreferencesKey("paket")] = """[{"packageId":"p1"""" }
        store.load()
        assertEquals(emptyList<ComparePick>(), store.picks.value)
    }

    @Test
    fun anOlderComparisonFinishingLastNeitherReplacesTheNewerNorRefillsACleared() {
        // Main is replaced with Unconfined for the view model's coroutines; resetMain in finally
        // restores it for later tests.
        Dispatchers.setMain(Dispatchers.Unconfined)
        // The table's categories name the packages asked; a,b waits until the test lets it go.
        val slow = Semaphore(0)
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // The ids arrive comma-joined in the paket query, for example a,b. They are
                    // echoed back as the only category, so the table shows which request filled
                    // it.
                    val ids = request.requestUrl!!.queryParameter("paket")!!
                    if (ids == "a,b") slow.acquire()
                    return MockResponse().setBody("""{"categories":["$ids"]}""")
                }
            }
            // Port 0 takes a free port on the loopback address.
            start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        }
        try {
            val vm = CompareViewModel(MarketRepository(Network(MemoryTokens(), server.url("/").toString()).api))
            val shown = { (vm.table.value as? Load.Ready)?.value?.categories }
            vm.load(listOf("a", "b"), null)
            vm.load(listOf("a", "c"), null)
            val end = System.currentTimeMillis() + 10_000
            // Waits up to ten seconds for the a,c table, which arrives first because a,b is still
            // blocked.
            while (shown() == null && System.currentTimeMillis() < end) Thread.sleep(5)
            slow.release()
            // Half a second lets the released a,b answer arrive and be dropped.
            Thread.sleep(500)
            assertEquals(listOf("a,c"), shown())

            vm.load(listOf("a", "b"), null)
            // A single id leaves nothing to compare. The test expects the table cleared to null,
            // and the later a,b answer must not fill it again.
            vm.load(listOf("a"), null)
            slow.release()
            Thread.sleep(500)
            assertEquals(null, vm.table.value)
        } finally {
            Dispatchers.resetMain()
            server.shutdown()
        }
    }
}
