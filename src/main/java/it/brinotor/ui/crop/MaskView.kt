/*
 * Draws a dimming layer with a circular hole over the crop area, rebuilding an offscreen bitmap on
 * each size change and only copying it in onDraw. maskColor and viewPortPadding are read only
 * during that rebuild, so they must be set before layout to take effect.
 */
package it.brinotor.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.createBitmap

import kotlin.math.min

class MaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null
    private val maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // CLEAR makes shapes drawn with this paint erase pixels to transparent.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    var maskColor = 80000000
    var viewPortPadding: Int = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        maskBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)

        // The old canvas is detached before its bitmap is recycled, so nothing draws into a freed
        // bitmap.
        maskCanvas?.run {
            setBitmap(null)
            maskCanvas = null
        }

        maskBitmap?.run {
            recycle()
            maskBitmap = null
        }

        maskBitmap = createBitmap(w, h).apply {
            maskCanvas = Canvas(this)
        }

        // Radius of the largest circle inside the padding: w 1080, h 1920, padding 48 gives
        // min(984, 1824) / 2 = 492.
        val halfSide = min(w - viewPortPadding * 2, h - viewPortPadding * 2) / 2

        // Fill with the mask color, then clear a circle for the viewport
        maskCanvas?.let {
            it.drawColor(maskColor)
            it.drawCircle(w / 2f, h / 2f, halfSide.toFloat(), maskPaint)
        }
    }
}
