/*
 * Robolectric UI tests that drive one chat thread through the app's Compose screens against the
 * stub server. Each test first runs openThread to sign in and reach the seed thread c1, then acts
 * on semantics nodes and waits for texts with waitFor. The tests cover showing messages and
 * polling, sending with and without a connection, gallery and camera photo attachments, and the
 * thread's menu. Two helpers read a node's bounds and the composer's current text, so the
 * assertions can check layout and draft state.
 */
package com.dralelix.app.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.content.pm.ProviderInfo
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A thread (messages, times, polling, sending), a photo from the gallery or the camera, the ⋮ menu. */
@RunWith(AndroidJUnit4::class)
class ThreadTest : AppTest() {
    /**
     * Bounds are in root coordinates, so two bubbles can be compared left to right; onNodeWithText
     * fails unless exactly one node has this exact text.
     */
    private fun bounds(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot

    /**
     * The composer is found as the only node that accepts text input; its EditableText is what has
     * been typed but not yet sent.
     */
    private fun draft() = compose.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    /** Signs in and opens the seed thread c1 from the Chat tab. */
    private fun openThread() {
        stub.signIn(compose.activity)
        // Several nodes may read Chat; only a clickable one is the tab, and the first of those is
        // clicked.
        compose.onAllNodes(hasText("Chat") and hasClickAction()).onFirst().performClick()
        waitFor("Lensa Kawanua")
        compose.onNodeWithText("Lensa Kawanua").performClick()
        // This date header appears only once the thread's messages have loaded, so every test
        // starts from a loaded thread.
        waitFor("tanggal 12 Juli")
    }

    @Test
    fun thread_showsPollsAndSends_errorKeepsDraft() {
        openThread()
        // 02:10Z and 03:00Z in WITA.
        listOf("Halo Kak Nadia", "10.10", "11.00").forEach { waitFor(it) }

        stub.vendorSays("c1", "Siap kak")
        // Robolectric keeps the main looper paused; advancing its clock by five seconds runs
        // whatever scheduled work has come due, such as a poll that fetches the vendor's new
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor("Siap kak")

        compose.onNode(hasSetTextAction()).performTextInput("Jam berapa?")
        compose.onNodeWithContentDescription("Kirim").performClick()
        // An emptied composer marks a send that went through; waitUntil gives up after 15 seconds.
        compose.waitUntil(15_000) { draft().isEmpty() }
        // Mine on the right, the vendor's on the left.
        assertTrue(bounds("Jam berapa?").left > bounds("Siap kak").right)

        // With the stub server closed, the next send fails. The test expects the error text, and
        // the typed draft stays in the composer.
        stub.server.close()
        compose.onNode(hasSetTextAction()).performTextInput("Masih ada?")
        compose.onNodeWithContentDescription("Kirim").performClick()
        waitFor("Tidak ada koneksi")
        assertEquals("Masih ada?", draft())
    }

    @Test
    fun galleryPhoto_uploadsAndItsLinkOpensTheFile() {
        openThread()
        // A real 64×48 JPEG is written so that the upload has image bytes to send.
        val photo = File(compose.activity.cacheDir, "pilihan.jpg").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        compose.onNodeWithContentDescription("Lampirkan foto").performClick()
        compose.onNodeWithText("Galeri").performClick()
        // Robolectric records the picker launch instead of running it; receiveResult answers that
        // same intent with the file's Uri, as if the user had picked it.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult.intent
        shadowOf(compose.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        waitFor("📎 foto-")
        // An attachment shows as a message that starts with the clip mark. Tapping it records the
        // file's URL in the stub, where openedUrl reads it back; the !! fails the test if nothing
        // was opened.
        compose.onNodeWithText("📎 foto-", substring = true).performClick()
        val url = stub.openedUrl()!!
        assertTrue(url, url.startsWith("${stub.server.baseUrl}/unggah/chat/c1/"))
        // The URL is fetched for real, to show that the server stores the uploaded JPEG under the
        // thread's path.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals("image/jpeg", it.header("Content-Type"))
            assertTrue(it.body!!.bytes().isNotEmpty())
        }
    }

    @Test
    fun cameraPhoto_isSentAfterTheActivityWasRecreatedMeanwhile() {
        openThread()
        compose.onNodeWithContentDescription("Lampirkan foto").performClick()
        compose.onNodeWithText("Kamera").performClick()
        val shot = shadowOf(compose.activity).nextStartedActivityForResult
        // The app tells the camera where to write through EXTRA_OUTPUT; the !! fails the test if
        // no Uri was passed.
        val target = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera writes its file; meanwhile the system recreates the activity behind it.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", File(compose.activity.cacheDir, "kamera/${target.lastPathSegment}"))
        // recreate() destroys and rebuilds the activity, so anything held only by the old instance
        // is gone before the result arrives.
        compose.activityRule.scenario.recreate()
        // The system's part: the manifest's FileProvider serves the file to the app's resolver.
        Robolectric.buildContentProvider(FileProvider::class.java).create(ProviderInfo().apply { authority = target.authority; grantUriPermissions = true })
        // The result goes to the new activity's registry, by request code, on the UI thread. The
        // Intent is empty, so the photo can reach the thread only through the target Uri.
        compose.runOnUiThread { compose.activity.activityResultRegistry.dispatchResult(shot.requestCode, Activity.RESULT_OK, Intent()) }
        waitFor("📎 foto-")
    }

    @Test
    fun menu_opensVendorPage_clearEmptiesThreadAndGoesBack() {
        openThread()
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Lihat profil vendor").performClick()
        waitFor("Chat vendor")
        // More than one Kembali node may exist; the first leads from the vendor page back to the
        // thread.
        compose.onAllNodesWithContentDescription("Kembali").onFirst().performClick()
        waitFor("tanggal 12 Juli")

        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Hapus percakapan").performClick()
        waitFor("Hapus percakapan?")
        // Matching is by exact text, so this hits the confirm button and not the menu item or the
        // dialog title.
        compose.onNodeWithText("Hapus").performClick()
        // Back on the list, whose row has no last message any more.
        compose.waitUntil(15_000) {
            compose.onAllNodesWithText("Halo Kak Nadia", substring = true).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Lensa Kawanua").fetchSemanticsNodes().isNotEmpty()
        }
        // No date header is left: the thread screen has closed, not just been emptied.
        assertEquals(0, compose.onAllNodesWithText("tanggal 12 Juli", substring = true).fetchSemanticsNodes().size)
    }
}
