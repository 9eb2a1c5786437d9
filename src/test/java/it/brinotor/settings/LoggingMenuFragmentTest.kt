package it.brinotor.settings

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import engine.standin.EngineState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The settings menu's logging page: its button starts the log upload, and the engine's answer is shown to the user. */
@RunWith(RobolectricTestRunner::class)
class LoggingMenuFragmentTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @After
    fun forgetEngine() = EngineState.reset()

    @Test
    fun uploadButtonSendsLogsAndShowsTheEnginesResult() {
        val host = UnitSettingsTest.openSettingsMenu()
        UnitSettingsTest.tapCell(host.get(), it.brinotor.singleAppMarineLakesHD.R.string.logging)
        val fragment = UnitSettingsTest.shown(host.get(), LoggingMenuFragment::class.java)

        val root = (fragment.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        val button = root.semanticsOwner.unmergedRootSemanticsNode.all().first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.all().any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Upload logs" } }
        }
        // No idling from here on: the page's progress indicator animates for as long as the upload runs.
        button.config[SemanticsActions.OnClick].action!!.invoke()

        val callback = EngineState.get<LoggingMenuCallback?>("log_upload_callback", null)
        assertNotNull("the upload was not started", callback)
        callback!!.onLogUploadComplete(UploadStatus.eSUCCESS.ordinal)
        assertEquals("Upload log success", ShadowToast.getTextOfLatestToast())
    }
}
