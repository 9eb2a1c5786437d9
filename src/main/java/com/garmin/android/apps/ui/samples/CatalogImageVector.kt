/*
 * Builds a 24 by 24 plus-sign vector icon on first use and caches it in a private file-level
 * variable, so each later read of Plus returns the same instance. The getter checks the cache,
 * builds the path on a miss, stores it, then returns it.
 */
package com.garmin.android.apps.ui.samples

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val Plus: ImageVector
    get() {
        // Copying the field into a local lets the null check smart-cast, which a mutable top-level
        // var does not allow directly.
        val existing = plusVector
        if (existing != null) return existing

        // The viewport matches the 24 dp default size, so one path unit is one dp at that size.
        val built = ImageVector.Builder(
            name = "Plus",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = true
        ).apply {
            // Solid black even-odd fill with no stroke, so the stroke width, cap, join and miter
            // settings draw nothing.
            path(
                fill = SolidColor(Color(0xFF000000)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.EvenOdd,
            ) {
                // Traces the plus outline from the inner corner at (11, 11); each arm is 2 units
                // thick and reaches 3 or 21, e.g. the top arm spans x 11 to 13 and y 3 to 11.
                moveTo(11.0f, 11.0f)
                verticalLineTo(3.0f)
                horizontalLineToRelative(2.0f)
                verticalLineToRelative(8.0f)
                horizontalLineToRelative(8.0f)
                verticalLineToRelative(2.0f)
                horizontalLineToRelative(-8.0f)
                verticalLineToRelative(8.0f)
                horizontalLineToRelative(-2.0f)
                verticalLineToRelative(-8.0f)
                horizontalLineTo(3.0f)
                verticalLineToRelative(-2.0f)
                horizontalLineToRelative(8.0f)
                close()
            }
        }.build()

        // Storing the result means the builder runs only when a read finds the cache empty.
        plusVector = built
        return built
    }

private var plusVector: ImageVector? = null
