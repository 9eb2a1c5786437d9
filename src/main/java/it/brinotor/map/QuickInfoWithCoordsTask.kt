/*
 * Runs as a separate Thread, so the engine call or the item lookup happens off the main thread,
 * and only the final display is posted back to the UI thread through the overlay view.
 */
package it.brinotor.map

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import it.brinotor.MainActivity
import it.brinotor.appcommons.Paths
import it.brinotor.quickInfo.QuickInfoHelper
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel
import uv.middleware.UVMiddleware
import uv.models.SearchElement

/**
 * The quick-info lookup at view pixel (x, y) of the crosshair, run on its own thread. A selected
 * search element opens its quick info there; without one the engine is asked for the quick info
 * at the point and reports the items under it through the watcher's QUICKINFO data.
 */
internal class QuickInfoWithCoordsTask(
    private val x: Float,
    private val y: Float,
    private val overlayView: NOverlayView,
    private val selection: SearchElement?,
    private val activity: Activity
) : Thread() {

    override fun run() {
        val element = selection
        if (element == null) {
            // The float pixel is cut to a whole pixel, so 120.7 becomes 120.
            UVMiddleware.quickInfoAtPoint(x.toInt(), y.toInt())
            return
        }
        // A null item ends the task with nothing shown.
        val item = QuickInfoHelper.fromSearchElement(element, Paths.iconsPath + "/") ?: return
        overlayView.post {
            // The cast needs the activity to be a MainActivity; any other activity throws
            // ClassCastException on the UI thread.
            val mainActivity = activity as MainActivity
            val viewModel = ViewModelProvider(mainActivity)[QuickInfoViewModel::class.java]
            QuickInfoHelper.showQuickInfo(item, 0, mainActivity, viewModel, x.toInt(), y.toInt(), true)
        }
    }
}
