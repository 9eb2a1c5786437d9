/*
 * Fields are mutable, so equality changes when x or y change; the float constructor truncates
 * toward zero, e.g. -2.7 becomes -2.
 */
package it.brinotor.utils

/**
 * A point of the chart engine's Mercator plane, in its integer map units. The float form is cut
 * to whole units.
 */
data class MercatorPoint(@JvmField var x: Int, @JvmField var y: Int) {
    constructor(x: Float, y: Float) : this(x.toInt(), y.toInt())
}
