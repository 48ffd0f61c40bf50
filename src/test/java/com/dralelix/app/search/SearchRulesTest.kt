/*
 * Checks vendor search at three levels: VendorFilter.activeCount, the query string
 * MarketRepository builds for search and compare, and SearchViewModel's paging, retry and reset. A
 * MockWebServer dispatcher serves eight vendors, five to a page, or a single vendor when q is
 * present. It records each vendor request in asked, so tests can read the exact parameters and the
 * order of the pages requested. failPage2 lets a test make page 2 fail once and succeed on the
 * next try.
 */
package com.dralelix.app.search

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.data.MarketRepository
import com.dralelix.app.core.data.VendorFilter
import com.dralelix.app.core.network.MemoryTokens
import com.dralelix.app.core.network.Network
import com.dralelix.app.ui.search.SearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** The rules of vendor search: VendorFilter's badge count, the vendor query MarketRepository sends, SearchViewModel's paging and reset. */
@RunWith(AndroidJUnit4::class)
class SearchRulesTest {
    /**
     * The dispatcher adds to this list on the server's thread while the test reads it, so a
     * copy-on-write list is used.
     */
    private val asked = java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>()
    private var failPage2 = false
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // 8 vendors by 5 a page; with a query, one vendor.
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // Other paths get a 404 and are not recorded.
                if (url.encodedPath != "/api/m/v1/vendor") return MockResponse().setResponseCode(404)
                asked += request
                val page = url.queryParameter("halaman")!!.toInt()
                if (page == 2 && failPage2) return MockResponse().setResponseCode(500)
                val ids = if (url.queryParameter("q") != null) listOf("q1") else (1..8).map { "v$it" }
                // Page 2 skips 5 and takes the rest, v6 to v8.
                val items = ids.drop((page - 1) * 5).take(5).joinToString(",") { """{"id":"$it","slug":"$it","name":"$it"}""" }
                // hasMore is true on page 1, since 5 < 8. It is false on page 2, since 10 < 8 does
                // not hold.
                return MockResponse().setBody("""{"total":${ids.size},"page":$page,"hasMore":${page * 5 < ids.size},"items":[$items]}""")
            }
        }
        start(java.net.InetAddress.getByName("127.0.0.1"), 0)
    }
    private val repo = MarketRepository(Network(MemoryTokens(), server.url("/").toString()).api)

    @After fun stop() {
        // Undoes the Main dispatcher that the paging test sets.
        Dispatchers.resetMain()
        server.shutdown()
    }

    @Test
    fun activeCountAndTheQueriesSent() = runBlocking {
        // The text query is not counted.
        assertEquals(0, VendorFilter(query = "kue").activeCount)
        // Each category counts on its own, so two categories plus rating and sort make 4.
        assertEquals(4, VendorFilter(categories = setOf("mua", "mc"), minRating = 4.5, sort = "rating").activeCount)
        assertEquals(5, VendorFilter(areas = setOf("Manado"), eventType = "wedding", minPrice = 1, maxPrice = 2, sort = "rekomendasi", minRating = 4.0).activeCount)

        repo.search(VendorFilter(query = "  "), 1)
        val blank = asked.last().requestUrl!!
        // A blank query and unset filters send no parameter at all.
        listOf("q", "kategori", "wilayah", "acara", "min", "maks", "rating").forEach { assertNull(it, blank.queryParameter(it)) }
        // Sort defaults to rekomendasi.
        assertEquals("rekomendasi", blank.queryParameter("urut"))
        assertEquals("1", blank.queryParameter("halaman"))

        // The arguments are positional: query, categories, areas, event type, min price, max
        // price, rating and sort, with page 3.
        repo.search(VendorFilter(" kue ", setOf("mua", "mc"), setOf("Manado", "Bitung"), "wedding", 100, 200, 4.5, "harga-terendah"), 3)
        val full = asked.last().requestUrl!!
        assertEquals(
            listOf("kue", "mua,mc", "Manado,Bitung", "wedding", "100", "200", "4.5", "harga-terendah", "3"),
            listOf("q", "kategori", "wilayah", "acara", "min", "maks", "rating", "urut", "halaman").map { full.queryParameter(it) },
        )

        // Compare goes to another path, so the vendor-only dispatcher is replaced with one that
        // records everything.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("""{}""").also { asked += request }
        }
        repo.compare(listOf("p1", "p2"), null)
        // A null guest count leaves tamu out.
        assertEquals(listOf("p1,p2", null), listOf("paket", "tamu").map { asked.last().requestUrl!!.queryParameter(it) })
        repo.compare(listOf("p1", "p2", "p3"), 120)
        assertEquals(listOf("p1,p2,p3", "120"), listOf("paket", "tamu").map { asked.last().requestUrl!!.queryParameter(it) })
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 5 ms and fails after 10 seconds.
        while (!what()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(5) }
    }

    @Test
    fun pagingStopsAtTheEndRetriesAFailedPageAndANewQueryStartsAgain() {
        // Unconfined Main makes the view model's coroutines start on the test thread.
        Dispatchers.setMain(Dispatchers.Unconfined)
        val vm = SearchViewModel(repo, "", "")
        val items = { vm.state.value.items.map { it.id } }
        vm.refresh()
        // Page 1 holds five of the eight vendors.
        until { items().size == 5 && !vm.state.value.loading }

        // A failed page keeps the list and is asked for again by the next loadMore.
        failPage2 = true
        vm.loadMore()
        until { vm.state.value.error != null }
        assertEquals(5, items().size)
        failPage2 = false
        vm.loadMore()
        // The retried page 2 adds v6 to v8.
        until { items().size == 8 && !vm.state.value.loading }
        assertEquals((1..8).map { "v$it" }, items())
        // page counts the pages loaded, not the attempts.
        assertEquals(2, vm.state.value.page)
        vm.loadMore() // hasMore is false: nothing is asked

        // While a typed query waits for its debounce, loadMore asks nothing; the query's page 1 replaces the list.
        vm.setQuery("foto")
        vm.loadMore()
        until { items() == listOf("q1") }
        // The empty result's Reset: page 1 of everything again.
        vm.setFilter(VendorFilter())
        until { items().size == 5 && !vm.state.value.loading }
        // The pages requested are 1, a failed 2, the retried 2, the query's 1 and the reset's 1.
        // The loadMore after the end and the one during the debounce asked for nothing.
        assertEquals(listOf("1", "2", "2", "1", "1"), asked.map { it.requestUrl!!.queryParameter("halaman") })
        // Only the query's request carries q.
        assertEquals(listOf(null, null, null, "foto", null), asked.map { it.requestUrl!!.queryParameter("q") })
    }
}
