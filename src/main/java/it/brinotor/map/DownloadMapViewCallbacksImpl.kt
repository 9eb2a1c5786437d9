/*
 * Implements the callbacks by passing each call to a wrapped DownloadMapView, so callers depend
 * only on the interface. Most methods map one-to-one onto a view call. shrinkPins holds the only
 * logic of its own: it moves the four corner pins inward until the view reports that the area is
 * within its limit.
 */
package it.brinotor.map

import android.graphics.Point
import it.brinotor.map.singleapp.DownloadMapView
import it.brinotor.map.singleapp.Pin
import it.brinotor.utils.MercatorPoint

class DownloadMapViewCallbacksImpl(private val mapView: DownloadMapView) : DownloadMapViewCallbacks {
    override fun invalidateView() {
        mapView.invalidate()
    }

    override fun updateDisplay() {
        mapView.fitPinsToArea()
    }

    override fun clearAnimation() {
        mapView.clearAnimation()
    }

    override fun getDownloadSquarePixelPoints(): Array<Point> {
        return mapView.getLLURFromDownloadSquarePX()
    }

    override fun getPins(): Array<Pin> {
        return mapView.getPin()
    }

    override fun getDownloadSquareMercatorPoints(): Array<MercatorPoint?> {
        return mapView.getLLURFromDownloadSquareMM()
    }

    override fun setMode(currentMode: DownloadMapView.Mode) {
        mapView.setMode(currentMode)
    }

    override fun setVisibility(visibility: Int) {
        mapView.visibility = visibility
    }

    override fun getVisibility(): Int {
        return mapView.visibility
    }

    override fun layoutView(x: Int, y: Int, width: Int, height: Int) {
        mapView.layout(x, y, width, height)
    }

    // Shrinks the pinned area by 20% per step until it fits the allowed size
    override fun shrinkPins() {
        var downloadSizeChanged = false
        while (!mapView.isAreaWithinLimit) {
            val pins: Array<Pin> = mapView.pins
            // Width is measured from pin 0 to pin 1 and height from pin 0 to pin 2, so the array
            // needs four corners in the order the updates below assume.
            val deltaXX = pins[1].x - pins[0].x
            val deltaYY = pins[2].y - pins[0].y
            // For deltaXX = 101, (101 * .8f).toInt() is 80, so deltaX = 21 / 2 = 10. Each side
            // moves in by half of the 20% cut, using integer division.
            val deltaX = (deltaXX - (deltaXX * .8f).toInt()) / 2
            val deltaY = (deltaYY - (deltaYY * .8f).toInt()) / 2
            pins[0].x = pins[0].x + deltaX
            pins[0].y = pins[0].y + deltaY
            pins[1].x = pins[1].x - deltaX
            pins[1].y = pins[1].y + deltaY
            pins[2].x = pins[2].x + deltaX
            pins[2].y = pins[2].y - deltaY
            pins[3].x = pins[3].x - deltaX
            pins[3].y = pins[3].y - deltaY
            downloadSizeChanged = true
        }
        // The view is redrawn only if at least one shrink step ran.
        if (downloadSizeChanged) {
            mapView.invalidate()
        }
    }
}
