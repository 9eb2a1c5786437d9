/*
 * Text accumulates in builder across calls and is never cleared here, so a reused instance keeps
 * appending. The multipliers start at 1 and are meant to be set before appending.
 */
package it.brinotor.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan

/**
 * Builds a value followed by its unit, each drawn at a relative size. Size classes: 1 small,
 * 2 medium, 3 big; the unit is drawn at the medium share of its value's size.
 */
class SpannableValueFormatter {
    var smallSizeMultiplier = 1f
    var mediumSizeMultiplier = 1f
    var bigSizeMultiplier = 1f

    val builder = SpannableStringBuilder()

    /**
     * Any class other than 1 or 2, including 0 or a negative one, uses the big multiplier.
     */
    private fun multiplier(sizeClass: Int) = when (sizeClass) {
        1 -> smallSizeMultiplier
        2 -> mediumSizeMultiplier
        else -> bigSizeMultiplier
    }

    private fun append(text: CharSequence, size: Float) {
        val start = builder.length
        builder.append(text)
        // EXCLUSIVE_EXCLUSIVE keeps later appends from taking on this size.
        builder.setSpan(RelativeSizeSpan(size), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun replace(sizeClass: Int, value: CharSequence) = append(value, multiplier(sizeClass))

    /**
     * The unit size is the product, e.g. big 2 and medium 0.5 draw the value at 2x and its unit at
     * 1x.
     */
    fun replaceUnit(sizeClass: Int, unit: CharSequence) = append(unit, multiplier(sizeClass) * mediumSizeMultiplier)
}
