/*
 * Serializable, immutable pair of float coordinates named xMM and yMM.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

@Serializable
data class Position(val xMM: Float, val yMM: Float)
