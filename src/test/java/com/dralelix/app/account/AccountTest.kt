/*
 * Drives the Akun tab of a signed-in session through Compose UI checks: the profile summary and
 * its budgeting entry, signing out, the profile edit form's validation and save, and the outside
 * links. Each test starts with akunSignedIn, which signs in through stub, clicks the first
 * clickable Akun node and waits for the seed user's name. The helpers scroll a node into view
 * before acting on it, so rows below the fold can be used. field finds an editable node by its
 * label text.
 */
package com.dralelix.app.account

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Sign out, my profile on Akun, profile edit with its validation, outside pages. */
@RunWith(AndroidJUnit4::class)
class AccountTest : AppTest() {
    /**
     * Checks at once, without waiting, whether any node contains the text. It is used for presence
     * and absence checks after an earlier wait has settled the screen.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * onNodeWithText needs exactly one match, so the label must be unique on screen. Scrolling
     * first lets the click reach rows below the fold.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Needing a set-text action skips plain text that carries the same words. hasText also matches
     * the field's label, and the match must be unique.
     */
    private fun field(label: String): SemanticsNodeInteraction =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo()

    private fun akunSignedIn() {
        stub.signIn(compose.activity)
        // Akun can match more than one clickable node, so the first match is clicked.
        compose.onAllNodes(hasText("Akun") and hasClickAction()).onFirst().performClick()
        waitFor("Nadia Wenas")
    }

    @Test
    fun akunShowsProfile_budgetingEntry() {
        akunSignedIn()
        // The seed user has no phone yet, so the WhatsApp reminder shows beside the email.
        listOf("nadia.wenas@surel.id", "Lengkapi nomor WhatsApp agar bisa chat vendor", "Lainnya").forEach { assertTrue(it, shown(it)) }
        click("Budgeting acara")
        // The match here is exact, not substring, so the clicked Budgeting acara entry cannot
        // satisfy this wait by itself.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Budgeting").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun keluarSignsOut() {
        akunSignedIn()
        click("Keluar")
        waitFor("Masuk dengan Google")
        // Signing out must clear the stored session as well as change the screen.
        assertNull(stub.app.container.tokens.current())
        assertFalse(shown("Keluar"))
    }

    @Test
    fun editProfile_buttonValidates_saveShowsNewValuesOnAkun() {
        akunSignedIn()
        click("Ubah profil")
        // The seed user has no phone and no consent yet; the first failing check is on the button.
        waitFor("Nomor WhatsApp wajib diisi")
        // Surrounding spaces do not count toward the 2–80 length: "  A " gives the name message
        // even though it is four characters long.
        field("Nama").performTextReplacement("  A ")
        waitFor("Isi nama (2–80 huruf)")
        field("Nama").performTextReplacement("Nadia Wenas Lumi")
        // A short number written with dashes still fails the phone check once the name passes.
        field("Nomor WhatsApp").performTextReplacement("0812-34-56")
        waitFor("Nomor WhatsApp wajib diisi")
        // With a valid number in international form, the next failing check is consent.
        field("Nomor WhatsApp").performTextReplacement("+62 812-3456-7890")
        waitFor("Setujui kebijakan privasi")
        field("Instagram (opsional)").performTextReplacement("nadiawenas")
        field("TikTok (opsional)").performTextReplacement("nadia.w")
        // onNode requires a single match, so the consent checkbox is the form's only toggleable
        // node.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        click("Simpan")

        // Back on Akun (not the form's field) with the new name.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Nadia Wenas Lumi") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // The WhatsApp reminder goes away once a phone number is saved.
        assertFalse(shown("Lengkapi nomor WhatsApp"))
        // Consent is now on record: no checkbox, and the form holds the saved values.
        click("Ubah profil")
        waitFor("nadiawenas")
        assertEquals(0, compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size)
        waitFor("Simpan")
    }

    @Test
    fun linksOpenPagesFromBaseUrl() {
        akunSignedIn()
        val base = stub.server.baseUrl
        listOf("Punya usaha acara?" to "/aplikasi/vendor", "Kebijakan privasi" to "/privasi", "Syarat & ketentuan" to "/syarat")
            .forEach { (label, path) -> click(label); assertEquals(base + path, stub.openedUrl()) }
        click("Ubah profil")
        waitFor("Saya setuju")
        // The consent label is itself a link to the privacy page, apart from the checkbox.
        click("Saya setuju dengan kebijakan privasi Dralelix")
        assertEquals("$base/privasi", stub.openedUrl())
    }
}
