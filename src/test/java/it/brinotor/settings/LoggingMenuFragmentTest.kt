/*
 * Opens the logging page from the settings menu, clicks its upload button, then takes the callback
 * the click left in EngineState and completes it as the engine would. The success status must turn
 * into the toast checked at the end. EngineState is reset after each test so a stored callback
 * cannot leak into another.
 */
package it.brinotor.settings

import engine.standin.EngineState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import it.brinotor.click
import it.brinotor.clickableHolding
import it.brinotor.composeNodes
import it.brinotor.texts

/** The settings menu's logging page: its button starts the log upload, and the engine's answer is shown to the user. */
@RunWith(RobolectricTestRunner::class)
class LoggingMenuFragmentTest {

    @After
    fun forgetEngine() = EngineState.reset()

    @Test
    fun uploadButtonSendsLogsAndShowsTheEnginesResult() {
        val host = UnitSettingsTest.openSettingsMenu()
        UnitSettingsTest.tapCell(host.get(), it.brinotor.singleAppMarineLakesHD.R.string.logging)
        val fragment = UnitSettingsTest.shown(host.get(), LoggingMenuFragment::class.java)

        // Searches the page's Compose nodes for a clickable one holding the label; the !! fails
        // the test at once if none is found.
        val button = composeNodes(fragment.requireView()).clickableHolding { "Upload logs" in it.texts() }!!
        // No idling from here on: the page's progress indicator animates for as long as the upload runs.
        button.click()

        // A null callback means the click never reached the call that stores it under
        // log_upload_callback.
        val callback = EngineState.get<LoggingMenuCallback?>("log_upload_callback", null)
        assertNotNull("the upload was not started", callback)
        // The status crosses as the enum's ordinal, an int, as the callback takes it.
        callback!!.onLogUploadComplete(UploadStatus.eSUCCESS.ordinal)
        assertEquals("Upload log success", ShadowToast.getTextOfLatestToast())
    }
}
