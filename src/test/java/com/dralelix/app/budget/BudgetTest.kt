/*
 * Runs the budgeting screen end to end from the Beranda list: the members-only gate, saving step
 * 1, adding, editing and deleting an item, adding a package from the picker, and reopening
 * settings from the gear. Each action is checked by the message it shows. Where the budget
 * reloads, the row it changes is checked as well. Helpers find the first scrollable container,
 * wait for a text to disappear, and retry a scroll until a reloaded row exists.
 */
package com.dralelix.app.budget

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith

/** Budgeting from Beranda: sign-in gate, step 1, items add/edit/delete, a package from the picker, the gear, every result message. */
@RunWith(AndroidJUnit4::class)
class BudgetTest : AppTest() {
    /**
     * Waits up to 15 seconds until no node contains the text.
     */
    private fun gone(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

    private fun list() = compose.onAllNodes(hasScrollToNodeAction()).onFirst()

    // The notice comes before the reloaded budget does: wait until the list holds the row.
    private fun scrollToReloaded(text: String) =
        compose.waitUntil(15_000) { runCatching { list().performScrollToNode(hasText(text)) }.isSuccess }

    /**
     * There is no scrolling here, and onNode fails unless exactly one editable node matches the
     * label.
     */
    private fun field(label: String): SemanticsNodeInteraction = compose.onNode(hasSetTextAction() and hasText(label))

    // The sheets and the tall step card can leave a button below the small screen's fold: its own click action.
    private fun tap(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun budgetSettingsItemsPackagesAndMessages() {
        waitFor("10 vendor siap")
        list().performScrollToNode(hasText("Budget"))
        compose.onNodeWithText("Budget").performClick()
        // While signed out, Budgeting shows the members-only gate instead of the form.
        waitFor("Budgeting khusus anggota")

        stub.signIn(compose.activity)
        // Signing in while the gate is showing leads straight to step 1.
        waitFor("LANGKAH 1")
        list().performScrollToNode(hasText("Simpan"))
        tap("Simpan")
        // With the total left empty, the total message from BudgetForm.settingsError appears.
        waitFor("Isi total budget dalam rupiah.")
        field("Total budget (Rp)").performTextInput("150000000")
        // The field shows thousands dots, although only plain digits were typed.
        field("Total budget (Rp)").assert(hasText("150.000.000"))
        field("Jumlah tamu (opsional)").performTextInput("300")
        tap("Simpan")
        waitFor("Pengaturan budget disimpan.")
        list().performScrollToIndex(0)
        waitFor("Total Rp 150.000.000")
        // The per-guest amount is the total divided by the guests: 150.000.000 / 300 = 500.000.
        compose.onNodeWithText("untuk 300 tamu · Rp 500.000 per tamu").assertExists()
        list().performScrollToNode(hasText("Per kategori"))

        // Add: the sheet's messages follow BudgetForm.itemError, then the server's.
        list().performScrollToNode(hasText("Tambah pengeluaran"))
        tap("Tambah pengeluaran")
        waitFor("Pilih kategori")
        tap("Simpan")
        // With nothing filled in, the category check fails first.
        waitFor("Pilih kategori.")
        tap("Pilih kategori")
        compose.onAllNodes(hasText("Dekorasi") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick) // the menu
        field("Nama pengeluaran").performTextInput("Bunga meja")
        field("Perkiraan harga (Rp)").performTextInput("2500000")
        field("Sudah dibayar (Rp)").performTextInput("500000")
        tap("Simpan")
        waitFor("Pengeluaran ditambahkan.")
        scrollToReloaded("Bunga meja")
        // 500.000 paid of a 2.500.000 estimate gives the partly-paid status.
        waitFor("Sebagian dibayar")

        tap("Bunga meja")
        waitFor("Ubah pengeluaran")
        field("Sudah dibayar (Rp)").performTextReplacement("2500000")
        tap("Simpan")
        waitFor("Pengeluaran diperbarui.")
        // Paying the full estimate changes the status to Lunas.
        scrollToReloaded("Lunas")

        tap("Bunga meja")
        waitFor("Ubah pengeluaran")
        tap("Hapus")
        waitFor("Pengeluaran dihapus.")
        // The row disappears after the delete.
        gone("Bunga meja")

        // The picker, grouped by category.
        list().performScrollToNode(hasText("+ Paket vendor"))
        tap("+ Paket vendor")
        waitFor("CATERING")
        // Tapping a package adds it at once, and the notice names the package and its vendor.
        tap("Nasi Kotak")
        waitFor("Nasi Kotak dari Dapur Minahasa masuk ke budgeting.")
        scrollToReloaded("Nasi Kotak")

        compose.onNodeWithContentDescription("Pengaturan").performClick()
        waitFor("Pengaturan budget")
        // The settings sheet reopens with the saved total, shown with dots.
        compose.onNode(hasSetTextAction() and hasText("150.000.000")).assertExists()
    }
}
