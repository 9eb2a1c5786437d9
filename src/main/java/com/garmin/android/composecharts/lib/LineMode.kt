/*
 * An enum with a single joining mode.
 */
package com.garmin.android.composecharts.lib

/** How a line chart joins its points. */
enum class LineMode {
    /**
     * Straight segments between consecutive points.
     */
    LINEAR,
}
