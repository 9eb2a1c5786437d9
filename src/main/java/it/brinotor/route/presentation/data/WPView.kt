/*
 * onDraw paints two filled circles at the view's centre, a full-size one in the border colour and
 * a smaller one in the inner colour over it, so the border shows as a ring.
 */
package it.brinotor.route.presentation.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

/**
 * A route point's marker: a round dot with a border, in the colors a caller sets (white with a black
 * border until then).
 */
class WPView : RouteView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        mInternal = RouteViewColors.basicColor
        mBorder = RouteViewColors.basicBorderColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shorter side sets the size, so the dot stays round and inside the view: 24 by 30 px
        // gives radius 12.
        val radius = minOf(width, height) / 2f
        mBorderPaint.style = Paint.Style.FILL
        mBorderPaint.color = mBorder
        mInternalPaint.style = Paint.Style.FILL
        mInternalPaint.color = mInternal
        canvas.drawCircle(width / 2f, height / 2f, radius, mBorderPaint)
        // kBorderWidth is scaled by screen density; with a width of 1 at density 2, the inner
        // circle has radius 10 of 12, leaving a 2 px ring.
        canvas.drawCircle(width / 2f, height / 2f, radius - kBorderWidth * resources.displayMetrics.density, mInternalPaint)
    }
}
