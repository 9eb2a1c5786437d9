/*
 * Serializable pairing of a session id with a Position value.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

@Serializable
data class LiveTrackPositionJNI(val sessionId: String, val position: Position)
