/*
 * Enum of two point-marker shapes.
 */
package com.garmin.android.composecharts.lib.util

/** Shapes that a chart point can be drawn as. */
enum class ShapeType {
    /**
     * A when over ShapeType must handle both constants.
     */
    TRIANGLE,
    DIAMOND,
}
