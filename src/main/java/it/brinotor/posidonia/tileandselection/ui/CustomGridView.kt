/*
 * A GridView whose wrap_content height is measured against a near-unbounded limit, so it reports
 * its full content height; fixed or match_parent heights pass through unchanged.
 */
package it.brinotor.posidonia.tileandselection.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

class CustomGridView : GridView {

    constructor(context: Context?) : super(context)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With wrap_content height, measure all rows so the grid does not scroll inside its parent
        val spec = if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps its mode in the top two bits, so shifting by two leaves the
            // largest size that fits in the remaining bits.
            MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, spec)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
