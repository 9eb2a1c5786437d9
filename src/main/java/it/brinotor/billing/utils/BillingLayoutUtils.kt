/*
 * Derives billing-screen layout values once, in the initializer, from the window size specs it is
 * given. The column count, image size and optional column width are then fixed for the instance.
 * Equality, hashing and text are written out by hand so that these computed values are included
 * alongside the specs.
 */
package it.brinotor.billing.utils

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import it.brinotor.window.WindowSize
import it.brinotor.window.utils.WindowSizeSpecs

data class BillingLayoutUtils(val windowSizeSpecs: WindowSizeSpecs) {
    val numberOfColumns: Int
    val imageSize : Dp
    val columnWidth: Dp?
    init {
        val dpSize = windowSizeSpecs.dpSize
        val width = dpSize.width
        val height = dpSize.height

        // A Medium window gets two columns and every other window size gets one.
        numberOfColumns = when (windowSizeSpecs.windowSize) {
            WindowSize.Medium -> {
                2
            }
            else -> {
                1
            }
        }

        imageSize = minOf(width, height)

        // Example: an expanded window 1000dp wide gives (1000 − 80) / 3 ≈ 306.67dp. Any window
        // that is not expanded gives null.
        columnWidth = if (windowSizeSpecs.isExpanded) {
            (width - 80.dp)/3
        } else null
    }

    // Equality, hashing and text also cover the computed layout values
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingLayoutUtils) return false
        return windowSizeSpecs == other.windowSizeSpecs &&
            numberOfColumns == other.numberOfColumns &&
            imageSize == other.imageSize &&
            columnWidth == other.columnWidth
    }

    override fun hashCode(): Int {
        var result = windowSizeSpecs.hashCode()
        result = 31 * result + numberOfColumns.hashCode()
        result = 31 * result + imageSize.hashCode()
        // A null column width contributes 0 to the hash.
        result = 31 * result + (columnWidth?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "BillingLayoutUtils(windowSizeSpecs=$windowSizeSpecs, numberOfColumns=$numberOfColumns, " +
            "imageSize=$imageSize, columnWidth=$columnWidth)"
}
