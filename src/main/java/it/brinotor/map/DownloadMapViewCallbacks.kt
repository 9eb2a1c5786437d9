/*
 * Lists what a controller may ask of the download map view: redraw it, fit the pins, read the
 * download square as pixel or Mercator corners, switch the mode, and handle visibility, layout and
 * pin shrinking.
 */
package it.brinotor.map

import android.graphics.Point
import it.brinotor.map.singleapp.DownloadMapView
import it.brinotor.map.singleapp.Pin
import it.brinotor.utils.MercatorPoint

interface DownloadMapViewCallbacks {
    fun invalidateView()
    fun updateDisplay()
    fun clearAnimation()
    fun getDownloadSquarePixelPoints(): Array<Point>
    fun getPins(): Array<Pin>
    fun getDownloadSquareMercatorPoints(): Array<MercatorPoint?>
    fun setMode(currentMode: DownloadMapView.Mode)
    fun setVisibility(visibility: Int)
    fun getVisibility():Int
    fun layoutView(x: Int, y: Int, width: Int, height: Int)
    fun shrinkPins()
}
