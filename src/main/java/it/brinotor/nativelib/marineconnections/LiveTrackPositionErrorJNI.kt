/*
 * Serializable pairing of a session id with an integer error code.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

@Serializable
data class LiveTrackPositionErrorJNI(val sessionId: String, val error: Int)
