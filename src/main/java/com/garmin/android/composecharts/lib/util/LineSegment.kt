/*
 * A point type plus a segment contract.
 */
package com.garmin.android.composecharts.lib.util

/** A point of a polyline. */
data class Point(val x: Float, val y: Float)

/** A straight piece of a polyline, between two points. */
interface LineSegment {
    /**
     * Implementations supply both endpoints as Point values.
     */
    val start: Point
    val end: Point
}
