/*
 * Screen-unit helpers based on the system density: at density 2.625, dpToPx(3) rounds 7.875 to 8,
 * while 3.toPx() keeps 7.875.
 */
package it.brinotor.posidonia

import android.content.res.Resources
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.math.roundToInt

/** [dp] density-independent pixels in screen pixels. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

fun dp(value: Int): Int = dpToPx(value)

fun Int.toPx(): Float = this * Resources.getSystem().displayMetrics.density

/** The colour as a CSS hex colour, #RRGGBB. */
fun Color.colorToHex(): String = String.format("#%06X", toArgb() and 0xFFFFFF)
