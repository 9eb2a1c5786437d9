/*
 * Reacts to sight overlay events by looking up what lies under the crosshair. Closing the overlay,
 * clearing a search and selecting an element each read the crosshair center and start a
 * QuickInfoWithCoordsTask on a new thread; only the last passes the selected element. Opening the
 * overlay instead turns the center into a map position and shows the weather channel there. Other
 * exceptions are logged under labels that differ from the method names.
 */
package it.brinotor.map

import android.app.Activity
import android.graphics.Point
import android.graphics.PointF
import it.brinotor.utils.GRMNLog
import uv.middleware.UVMiddleware
import uv.models.MapLocation
import uv.models.SearchElement

internal class NMainViewSightOverlayListener(val mainView: NMainView) : SightOverlayListener {
    override fun onOverlayClosed() {
        // If the crosshair center or the overlay view is null, the handler ends silently without
        // writing a log.
        try {
            val crossHairCenter: Point =
                mainView.getCrossHairCenter() ?: return
            val overlayView: NOverlayView =
                mainView.overlayView ?: return
            // Pixel coordinates become Floats for the task, so a center of (540, 960) is passed as
            // 540f, 960f.
            val x: Float = crossHairCenter.x.toFloat()
            val y: Float = crossHairCenter.y.toFloat()
            // The overlay's context must be an Activity. Otherwise the cast throws, and the outer
            // catch logs the exception.
            val activity: Activity = overlayView.getContext() as Activity
            try {
                // The lookup runs on its own thread so this callback returns at once; null means
                // there is no search element.
                Thread(QuickInfoWithCoordsTask(x, y, overlayView, null, activity)).start()
            } catch (ignored: Throwable) {
                // a failed lookup start is silently ignored
            }
        } catch (e: Exception) {
            // Logged as "onRightButtonClick", so search the logs for that label rather than for
            // onOverlayClosed.
            GRMNLog.logException("NMainView", e, "onRightButtonClick")
        }
    }

    override fun onSearchCleared() {
        try {
            val crossHairCenter: Point =
                mainView.getCrossHairCenter() ?: return
            val overlayView: NOverlayView =
                mainView.overlayView ?: return
            val x: Float = crossHairCenter.x.toFloat()
            val y: Float = crossHairCenter.y.toFloat()
            val activity: Activity = overlayView.getContext() as Activity
            try {
                // This is the same lookup as in onOverlayClosed, but failures are logged as
                // "onCenterClick".
                Thread(QuickInfoWithCoordsTask(x, y, overlayView, null, activity)).start()
            } catch (ignored: Throwable) {
                // a failed lookup start is silently ignored
            }
        } catch (e: Exception) {
            GRMNLog.logException("NMainView", e, "onCenterClick")
        }
    }

    override fun onOverlayOpened() {
        try {
            val crossHairCenter: Point? =
                mainView.getCrossHairCenter()
            // Both the map fragment and the crosshair center must exist. Unlike the other
            // handlers, this one does not need the overlay view.
            if (mainView.mainMapFragment != null && crossHairCenter != null) {
                // Screen pixels are converted to a map position. A null result means no weather is
                // shown.
                val mapPositionFromPX: MapLocation? =
                    UVMiddleware.getMapPositionFromPX(
                        crossHairCenter.x,
                        crossHairCenter.y
                    )
                if (mapPositionFromPX != null) {
                    mainView.mainMapFragment!!.showWeatherChannel(
                        PointF(
                            mapPositionFromPX.getX(),
                            mapPositionFromPX.getY()
                        ), false, true
                    )
                }
            }
        } catch (e: Exception) {
            GRMNLog.logException("NMainView", e, "onWeatherButtonClick")
        }
    }

    override fun onElementSelected(selection: SearchElement) {
        try {
            val crossHairCenter: Point =
                mainView.getCrossHairCenter() ?: return
            val overlayView: NOverlayView =
                mainView.overlayView ?: return
            val x: Float = crossHairCenter.x.toFloat()
            val y: Float = crossHairCenter.y.toFloat()
            val activity: Activity = overlayView.getContext() as Activity
            try {
                // The chosen search element is passed along, so the task gets both the crosshair
                // coordinates and the selection. Failures are logged as "onQuickInfoViewClick".
                Thread(
                    QuickInfoWithCoordsTask(
                        x,
                        y,
                        overlayView,
                        selection,
                        activity
                    )
                ).start()
            } catch (ignored: Throwable) {
                // a failed lookup start is silently ignored
            }
        } catch (e: Exception) {
            GRMNLog.logException("NMainView", e, "onQuickInfoViewClick")
        }
    }
}
