/*
 * Opens the main map, then sets engine state so that the RLS overlay has full coverage over the
 * whole extent and is the top-down overlay. It then feeds an EXTENTS change through the Watcher.
 * The test polls the fragment manager until the migration dialog shows a clickable "not now" node,
 * checks its title, and clicks it. Finally it checks that the dialog is gone and that the
 * never-shown preference is now false. EngineState is reset after each test.
 */
package it.brinotor.ui.dialogs

import androidx.compose.ui.semantics.SemanticsNode
import engine.standin.EngineState
import it.brinotor.mapoptions.MapOptionBasePage.OverlayType
import it.brinotor.nativelib.MapSettings
import it.brinotor.route.RouteEditTest
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.watcher.Watcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import uv.middleware.UVMiddleware
import it.brinotor.click
import it.brinotor.clickableHolding
import it.brinotor.composeNodes
import it.brinotor.texts

/** With RLS charts installed and shown over the viewport, the map offers the migration notice; "Not now" closes it for good. */
@RunWith(RobolectricTestRunner::class)
class MigrationNoticeTest {

    @After
    fun forgetTheEngine() = EngineState.reset()

    @Test
    fun rlsChartsOverTheViewportOfferTheNoticeUntilNotNow() {
        val map = RouteEditTest.openMainMap()
        EngineState.put("fullCoverage", true)
        EngineState.put("overlay" + OverlayType.RLS.index, intArrayOf(-20_037_508, -20_037_508, 20_037_508, 20_037_508)) // the whole world
        // Overlay mode and top-down index are both set before the EXTENTS change below, which is
        // what the map is given to react to.
        MapSettings.SetOverlayMode(1)
        MapSettings.SetTopdownIndex(OverlayType.RLS.index)

        // The engine reports the map's new extent.
        Watcher.getInstance().dataChanged("EXTENTS", UVMiddleware.getExtents().toByteArray())
        val notNow = map.getString(R.string.interested_not_now)
        var notice: SCSAndRLSMigrationDialog? = null
        var button: SemanticsNode? = null
        // Up to 100 passes, each of 50 ms looper time plus 20 ms real sleep; the loop ends once a
        // clickable node carries the "not now" text, compared ignoring case.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // findFragmentByTag gives null until a dialog is added under this exact tag, and
            // composeNodes is then handed a null view.
            notice = map.requireActivity().supportFragmentManager.findFragmentByTag("SCSAnRLSMigrationDialog") as SCSAndRLSMigrationDialog?
            button = composeNodes(notice?.view).clickableHolding { it.texts().any { t -> t.equals(notNow, ignoreCase = true) } }
            if (button != null) break
            Thread.sleep(20)
        }
        // If the loop ran out, notice or button is still null and the !! throws before any
        // assertion runs.
        assertEquals(map.getString(R.string.spsl_rls_title_banner), notice!!.titleText)

        button!!.click()
        RouteEditTest.idle()
        assertFalse(notice.isAdded)
        // The preference is read with true as its default when missing, so false here means the
        // "not now" click stored it.
        assertFalse(NavSharedPreferencesHelper.getBoolean("spsl_rls_banner_never_shown_key", true))
    }
}
