/*
 * Keeps one Matrix as the image's transform. fitImage resets it to a centred cover fit whenever
 * the drawable or the view size changes, and the two gesture detectors then post scales and
 * translations onto it. The scale field tracks zoom relative to that fit, not the matrix's
 * absolute scale, so the 1 to MAX_SCALE limit is measured from the cover fit. Each change is
 * pushed back through imageMatrix, which the view applies only under ScaleType.MATRIX.
 */
package it.brinotor.ui.photoediting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image the user moves with one finger and zooms with two (from 1x to [MAX_SCALE]); what it shows is what a
 * capture of the view (e.g. a crop) takes.
 */
class EditableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val displayMatrix = Matrix()
    /**
     * Zoom relative to the cover fit; fitImage resets it to 1.
     */
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the resulting zoom and derives the step actually applied, e.g. at scale 3.5 a
            // pinch factor of 1.5 would give 5.25, clamped to 4, so the step is 4 / 3.5 ≈ 1.14.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, MAX_SCALE) / scale
            scale *= factor
            // Scaling around the focus keeps the point between the fingers fixed on screen.
            displayMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix = displayMatrix
            return true
        }
    })

    private val panDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The distances run opposite to the finger's movement, hence the negation so the image
            // follows the finger.
            displayMatrix.postTranslate(-distanceX, -distanceY)
            imageMatrix = displayMatrix
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        // The fit needs the final width and height, so it is redone only when the frame actually
        // changed.
        if (changed) fitImage()
        return changed
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    /** Starts from the image centred and covering the view. */
    private fun fitImage() {
        val d = drawable ?: return
        // Before layout the size is 0 and the fit is skipped; setFrame repeats it once the size is
        // known. Drawables without an intrinsic size are left untransformed.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // The larger ratio makes the image cover both sides, e.g. a 1000x500 view and a 200x200
        // image give max(5, 2.5) = 5, and the 1000x1000 result is then shifted by (0, -250) to
        // centre it.
        val cover = maxOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        displayMatrix.setScale(cover, cover)
        displayMatrix.postTranslate((width - d.intrinsicWidth * cover) / 2f, (height - d.intrinsicHeight * cover) / 2f)
        scale = 1f
        imageMatrix = displayMatrix
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Panning is skipped during a pinch, so two-finger movement only zooms.
        if (!scaleDetector.isInProgress) panDetector.onTouchEvent(event)
        // Returning true keeps the view receiving the rest of each gesture.
        return true
    }

    private companion object {
        const val MAX_SCALE = 4f
    }
}
