package com.dralelix.app.content

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The inspiration grid; a photo with a vendor opens its page, others their link through Browser; a video has no photo. */
@RunWith(AndroidJUnit4::class)
class InspirationTest : AppTest() {
    private fun grid() = compose.onAllNodes(hasScrollToNodeAction()).onFirst()

    @Test
    fun gridOpensLinksAndVendor() {
        waitFor("10 vendor siap")
        compose.onAllNodesWithText("Inspirasi").onFirst().performClick()
        waitFor("Bunga Tondano Dekor")

        // The video tile (no vendor) draws the play mark instead of its photo: no name, no image description.
        val video = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        grid().performScrollToNode(video)
        compose.onNode(video).performClick()
        assertEquals("${stub.server.baseUrl}/video/insp-3", stub.openedUrl())

        val linked = hasClickAction() and hasContentDescription("Meja tamu bernuansa hijau")
        grid().performScrollToNode(linked)
        compose.onNode(linked).performClick()
        assertEquals("${stub.server.baseUrl}/gambar/insp-4.png", stub.openedUrl())

        grid().performScrollToNode(hasText("Bunga Tondano Dekor"))
        compose.onNode(hasClickAction() and hasText("Bunga Tondano Dekor")).performClick()
        waitFor("Masuk untuk chat")
        assertEquals(null, stub.openedUrl())
    }
}
