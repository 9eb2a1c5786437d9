/*
 * Only the x coordinate is shifted; y reaches setMapPos unchanged.
 */
package unnamed

import uv.middleware.UVMiddleware

/**
 * Centres the map so that the balloon at map point (x, y) stands in the middle of the part of the
 * screen that a side panel [panelWidth] pixels wide leaves free.
 */
class BalloonPositionRunnable(private val x: Float, private val y: Float, private val panelWidth: Int) : Runnable {
    override fun run() {
        val origin = UVMiddleware.fromPXToMM(0, 0)
        // Converting 0 px and half the panel width, then taking the difference, turns pixels into
        // map units. For example, if 0 px gives 1000 and 200 px gives 1500, x moves back by 500.
        val halfPanel = UVMiddleware.fromPXToMM(panelWidth / 2, 0)
        UVMiddleware.setMapPos(x - (halfPanel.x - origin.x), y)
    }
}
