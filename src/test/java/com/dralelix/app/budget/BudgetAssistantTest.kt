/*
 * Walks the budget assistant end to end for a signed-in user. The test sets a budget through the
 * API, opens budgeting by deep link and asks for a plan. It then drops one line's pick and applies
 * the rest. list is the first scrollable container. texts gathers every text of the unmerged tree,
 * so amounts inside merged rows can be matched. tap fires a node's click action even when the node
 * is off screen.
 */
package com.dralelix.app.budget

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The budget assistant: ask, choose one candidate per line, see what is left, apply → back to the budget. */
@RunWith(AndroidJUnit4::class)
class BudgetAssistantTest : AppTest() {
    private fun list() = compose.onAllNodes(hasScrollToNodeAction()).onFirst()

    /**
     * The unmerged tree lists each text separately, even inside rows that merge their children.
     */
    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }

    /**
     * Running OnClick directly needs no scrolling and works on nodes outside the visible area.
     */
    private fun tap(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun askChooseAndApply() {
        waitFor("10 vendor siap")
        stub.signIn(compose.activity)
        // A budget with its total, as step 1 leaves it.
        OkHttpClient().newCall(
            Request.Builder().url("${stub.server.baseUrl}/api/m/v1/budget")
                .header("Authorization", "Bearer ${stub.app.container.tokens.current()!!.accessToken}")
                .put("""{"eventType":"wedding","total":150000000,"guests":300}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { check(it.isSuccessful) }
        // The budget was put through the API with the session's access token, so this link opens a
        // budget that already has its total of 150.000.000.
        stub.deliver(compose.activity, "tambatanklien://budgeting")
        waitFor("Total Rp 150.000.000")
        list().performScrollToNode(hasText("Asisten budget"))
        compose.onAllNodesWithText("Asisten budget").onFirst().performClick()
        waitFor("Susun rencana")
        tap("Susun rencana")
        // The plan's summary lies below the fold and comes after a network round trip, so the
        // scroll is retried until the node exists.
        compose.waitUntil(15_000) { runCatching { list().performScrollToNode(hasText("Total terpilih")) }.isSuccess }
        // Eight picks add up to Rp 98.600.000, which leaves 150.000.000 − 98.600.000 = 51.400.000.
        assertTrue(texts().containsAll(listOf("Total terpilih", "Rp 98.600.000", "Sisa budget", "Rp 51.400.000", "Terapkan 8 paket ke budget")))

        // The MC line's menu: none leaves that line out of the picks.
        tap("MC Rio Pangemanan · MC Acara · Rp 2.000.000")
        tap("Inbox / None")
        waitFor("Terapkan 7 paket ke budget")
        // Dropping the Rp 2.000.000 MC pick gives a total of 98.600.000 − 2.000.000 = 96.600.000
        // and leaves 51.400.000 + 2.000.000 = 53.400.000.
        assertTrue(texts().containsAll(listOf("Rp 96.600.000", "Rp 53.400.000")))
        tap("Terapkan 7 paket ke budget")
        waitFor("7 paket masuk ke budgeting.")
        list().performScrollToIndex(0)
        waitFor("Total Rp 150.000.000")
        // The notice comes before the reloaded budget does.
        compose.waitUntil(15_000) { runCatching { list().performScrollToNode(hasText("Undangan Cetak 300", substring = true)) }.isSuccess }
        // The MC line was left out, so no MC Acara row was added to the budget.
        assertTrue(compose.onAllNodesWithText("MC Acara", substring = true).fetchSemanticsNodes().isEmpty())
    }
}
