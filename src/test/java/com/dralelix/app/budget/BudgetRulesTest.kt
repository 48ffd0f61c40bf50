/*
 * Unit tests for the budget rules without the UI: BudgetForm's parsing, validation and choice
 * helpers, the Thousands visual transformation, and BudgetViewModel against a MockWebServer. The
 * view model test builds Network with a signed-out TokenStore pointed at the local server. It runs
 * Main as Dispatchers.Unconfined, so launched work runs on the calling thread until it suspends.
 * Replies are enqueued in the order requests are made, so each reply must be queued before the
 * call that uses it.
 */
package com.dralelix.app.budget

import androidx.compose.ui.text.AnnotatedString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.auth.TokenStore
import com.dralelix.app.core.data.BudgetRepository
import com.dralelix.app.core.model.BudgetAdvice
import com.dralelix.app.core.model.BudgetCandidate
import com.dralelix.app.core.model.BudgetItemSave
import com.dralelix.app.core.model.BudgetPackageOption
import com.dralelix.app.core.model.BudgetPlanLine
import com.dralelix.app.core.model.Session
import com.dralelix.app.core.network.Network
import com.dralelix.app.core.util.BudgetForm
import com.dralelix.app.ui.budget.BudgetViewModel
import com.dralelix.app.ui.budget.Thousands
import com.dralelix.app.ui.components.Load
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Rules under budgeting and its assistant: BudgetForm, Thousands, BudgetViewModel's mutate and load. */
@RunWith(AndroidJUnit4::class)
class BudgetRulesTest {

    @Test
    fun digitsMoneySettingsErrorAndItemErrorInOrder() {
        // digits keeps only the digit characters.
        assertEquals("1500000", BudgetForm.digits("Rp 1.500.000"))
        // Leading zeros are dropped before the result is cut to 12 digits: 00123456789012345
        // becomes 123456789012345, then 123456789012. Cutting first would give 1234567890.
        assertEquals("123456789012", BudgetForm.digits("00123456789012345"))
        // A string with no digits gives 0 rather than failing.
        assertEquals(0L, BudgetForm.money("Rp -"))
        assertEquals(1_500_000L, BudgetForm.money("1.500.000"))

        val total = "Isi total budget dalam rupiah."
        assertEquals(total, BudgetForm.settingsError("", "300"))
        assertEquals(total, BudgetForm.settingsError("100000000001", ""))
        // Guests must be between 1 and 100.000, so 100001 is refused.
        assertEquals("Jumlah tamu antara 1 dan 100.000.", BudgetForm.settingsError("1000", "100001"))
        assertNull(BudgetForm.settingsError("100000000000", "100000"))
        assertNull(BudgetForm.settingsError("1000", "0")) // no digits left: guests are optional

        // itemError checks category, name, estimate and paid in that order. Each case here returns
        // the message of the first check that fails, even when later fields are also bad.
        assertEquals("Pilih kategori.", BudgetForm.itemError(" ", "", "", "999999999999"))
        assertEquals("Isi nama pengeluaran.", BudgetForm.itemError("mc", " ", "", "999999999999"))
        // A 121-character name fails just as a blank one does, while 120 characters pass.
        assertEquals("Isi nama pengeluaran.", BudgetForm.itemError("mc", "x".repeat(121), "1", ""))
        // An estimate of 0 counts as missing.
        assertEquals("Isi perkiraan harga.", BudgetForm.itemError("mc", "MC", "0", "999999999999"))
        assertEquals("Jumlah dibayar tidak valid.", BudgetForm.itemError("mc", "MC", "1", "100000000001"))
        assertNull(BudgetForm.itemError("mc", "x".repeat(120), "1", ""))
    }

    @Test
    fun defaultCategoriesChosenAndGrouped() {
        val guide = mapOf("wedding" to mapOf("venue" to 20.0, "catering" to 35.0, "mc" to 3.0))
        // Categories come out by guide share, largest first: catering 35, venue 20, mc 3.
        assertEquals(listOf("catering", "venue", "mc"), BudgetForm.defaultCategories(guide, "wedding"))
        // An event type missing from the guide gives an empty list.
        assertEquals(emptyList<String>(), BudgetForm.defaultCategories(guide, "lamaran"))

        fun cand(id: String) = BudgetCandidate(vendorSlug = "v", vendorName = "V", packageId = id, packageName = id, price = 1)
        // The plan's pick (stretched over its line) is not among the options.
        val line = BudgetPlanLine("mc", "MC", 3.0, 100, pick = cand("p9"), options = listOf(cand("p1"), cand("p2")))
        // With no entry for the line, or an explicit null, nothing is chosen.
        assertNull(BudgetForm.chosen(line, emptyMap()))
        assertNull(BudgetForm.chosen(line, mapOf("mc" to null)))
        assertEquals("p2", BudgetForm.chosen(line, mapOf("mc" to "p2"))?.packageId)
        // The plan's own pick is accepted even though it is not among the options. An id found in
        // neither gives null.
        assertEquals("p9", BudgetForm.chosen(line, mapOf("mc" to "p9"))?.packageId)
        assertNull(BudgetForm.chosen(line, mapOf("mc" to "zz")))
        val advice = BudgetAdvice(100, "wedding", lines = listOf(line, line.copy(slug = "venue", pick = null)))
        // Only the mc line has a plan pick, and p9 is the only package that comes out. So
        // initialChoice chooses nothing for a line without a pick, even when that line has
        // options.
        assertEquals(listOf("p9"), BudgetForm.picks(advice, BudgetForm.initialChoice(advice)).map { it.packageId })

        fun opt(id: String, cat: String) = BudgetPackageOption(id, id, 1, 1, "", "V", "v", cat, cat)
        // Categories keep the order of their first appearance, and packages keep their order
        // within each category: a and c under Venue, then b under MC.
        assertEquals(
            listOf("Venue" to listOf("a", "c"), "MC" to listOf("b")),
            BudgetForm.grouped(listOf(opt("a", "Venue"), opt("b", "MC"), opt("c", "Venue"))).map { (k, v) -> k to v.map { it.packageId } },
        )
    }

    @Test
    fun thousandsTextAndCaret() {
        val t = Thousands.filter(AnnotatedString("1500000"))
        assertEquals("1.500.000", t.text.text)
        // Each digit offset moves right by the dots inserted before it. Original offset 3, after
        // "150", becomes 4 in "1.50|0.000", and the end, 7, becomes 9.
        assertEquals(listOf(0, 2, 4, 6, 9), listOf(0, 1, 3, 4, 7).map { t.offsetMapping.originalToTransformed(it) })
        // A caret just before a dot stays after the digit left of it; just after a dot, likewise.
        assertEquals(listOf(0, 1, 1, 4, 4, 7), listOf(0, 1, 2, 5, 6, 9).map { t.offsetMapping.transformedToOriginal(it) })
        // Three digits get no dot; the first dot appears with the fourth digit.
        assertEquals("123", Thousands.filter(AnnotatedString("123")).text.text)
        assertEquals("1.234", Thousands.filter(AnnotatedString("1234")).text.text)
    }

    /**
     * Binds to loopback on a free port. JUnit makes a new instance for each test, and stop shuts
     * that test's server down.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    /**
     * A TokenStore with no session whose writes do nothing, so the repository runs with nobody
     * signed in.
     */
    private val signedOut = object : TokenStore {
        override val session = MutableStateFlow<Session?>(null)
        override suspend fun save(value: Session) {}
        override suspend fun clear() {}
    }

    /**
     * Main becomes Unconfined, so the work the view model launches starts on the calling thread.
     */
    @Before fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After fun stop() {
        Dispatchers.resetMain()
        server.shutdown()
    }

    private fun reply(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))
    /**
     * A minimal budget reply with a total of 1000 that wraps the given item objects.
     */
    private fun data(items: String = "") = """{"budget":{"total":1000},"items":[$items],"summary":{"total":1000,"planned":0,"paid":0,
        |"unpaid":0,"remaining":1000,"overBudget":false,"paidPercent":0,"unpaidPercent":0}}""".trimMargin()
    private val item = """{"id":"b1","categorySlug":"mc","label":"MC","estimate":500,"paid":0,"status":"belum"}"""

    @Test
    fun mutateNoticeOnErrorReloadOnSuccess_failedReloadKeepsData() = runBlocking {
        val vm = BudgetViewModel(BudgetRepository(Network(signedOut, server.url("/").toString()).api))
        reply(200, data())
        // This load takes the first queued reply.
        vm.load().join()
        val save = BudgetItemSave(null, "mc", "MC", "500", "0")
        var done = false

        // The pesan of a 422 error becomes the notice.
        reply(422, """{"galat":{"kode":"validasi","pesan":"Pilih kategori.","fields":{"category":"Pilih kategori."}}}""")
        vm.saveItem(save) { done = true }.join()
        assertEquals("Pilih kategori.", vm.notice)
        // A failed save does not run the success callback and does not leave busy set.
        assertFalse(done || vm.busy)
        assertEquals(2, server.requestCount) // no reload after an error

        reply(200, """{"ok":true,"message":"Pengeluaran ditambahkan."}""")
        // Two replies are queued: the save's message, then the reload that follows a successful
        // save.
        reply(200, data(item))
        vm.saveItem(save) { done = true }.join()
        assertEquals("Pengeluaran ditambahkan.", vm.notice)
        assertTrue(done)
        // The reload can finish after saveItem's job does, so the test waits for the state to hold
        // one item instead of reading it at once.
        withTimeout(5_000) { vm.state.first { (it as? Load.Ready)?.value?.items?.size == 1 } }

        reply(500, """{"galat":{"kode":"galat_server","pesan":"Server sibuk"}}""")
        vm.load().join()
        // After the 500, the last loaded items, here b1, stay shown.
        assertEquals(listOf("b1"), (vm.state.value as Load.Ready).value.items.map { it.id })
    }
}
