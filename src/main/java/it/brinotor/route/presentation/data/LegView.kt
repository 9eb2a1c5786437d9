/*
 * Draws a leg as a full-size rectangle in the border paint, with a background rectangle on top
 * that is inset by kBorderWidth dp on the left and right.
 */
package it.brinotor.route.presentation.data

import android.graphics.Canvas
import it.brinotor.posidonia.dpToPx

class LegView protected constructor() : RouteView(null) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Color 0 is fully transparent, so the canvas is cleared before the rectangles are drawn.
        canvas.drawColor(0)
        val cw = canvas.width
        val ch = canvas.height
        canvas.drawRect(0f, 0f, cw.toFloat(), ch.toFloat(), mBorderPaint)
        canvas.drawRect(dpToPx(kBorderWidth).toFloat(), 0f, (cw - dpToPx(kBorderWidth)).toFloat(), ch.toFloat(), mBackgroundPaint)
    }
}
