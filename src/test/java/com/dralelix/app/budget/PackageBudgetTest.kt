package com.dralelix.app.budget

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith

/** A package's Budget button on the vendor page adds it; the snackbar shows the server's message, "Lihat" opens budgeting. */
@RunWith(AndroidJUnit4::class)
class PackageBudgetTest : AppTest() {
    private fun budgetButton() {
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Budget"))
        compose.onAllNodesWithText("Budget").onFirst().performClick()
    }

    @Test
    fun budgetButtonAddsThePackageAndLihatOpensBudgeting() {
        waitFor("10 vendor siap")
        stub.signIn(compose.activity)
        stub.deliver(compose.activity, "tambatanklien://vendor/lensa-kawanua")
        waitFor("Chat vendor")

        budgetButton()
        waitFor("Dokumentasi Akad dari Lensa Kawanua masuk ke budgeting.")
        compose.onNodeWithText("Lihat").performClick()
        waitFor("Hanya terlihat oleh Anda")

        // Back on the vendor page, the same package again: the server's refusal, with no "Lihat".
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Chat vendor")
        budgetButton()
        waitFor("Paket ini sudah ada di budgeting.")
        compose.onNodeWithText("Lihat").assertDoesNotExist()
    }
}
