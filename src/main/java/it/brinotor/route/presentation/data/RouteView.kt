/*
 * An open Android View that only declares three Paint objects, a border width of 2 and three ARGB
 * colour ints starting as transparentColor; it overrides no drawing method.
 */
package it.brinotor.route.presentation.data

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import it.brinotor.route.presentation.data.RouteViewColors.transparentColor

open class RouteView : View {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?) : super(context)

    val mBackgroundPaint: Paint = Paint()
    val kBorderWidth = 2
    val mBorderPaint: Paint = Paint()
    val mInternalPaint: Paint = Paint()
    var mBackground: Int = transparentColor
    var mBorder: Int = transparentColor
    var mInternal : Int = transparentColor

}
