package it.brinotor.utils

/**
 * A rectangle of the Mercator plane given by its lower-left and upper-right corners.
 */
data class MercatorRect(@JvmField val lowerLeft: MercatorPoint, @JvmField val upperRight: MercatorPoint)
