package com.garmin.android.composecharts.lib.util

import androidx.compose.runtime.Immutable

/**
 * A reusable, domain-agnostic implementation of Ramer-Douglas-Peucker line simplification algorithm.
 */
class DouglasPeuckerN {

    /**
     * Line below is private, so its segments are only built inside this class.
     */
    companion object

    /**
     * Represents a line segment between two points in 2D space.
     */
    @Immutable
    private class Line(override val start: Point, override val end: Point) : LineSegment
}
