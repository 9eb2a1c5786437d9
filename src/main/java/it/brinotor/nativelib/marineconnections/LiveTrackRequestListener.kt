/*
 * Callback contract through which an implementer receives a SessionRequestResultJNI value.
 */
package it.brinotor.nativelib.marineconnections

interface LiveTrackRequestListener {
  fun onRequestResult(sessionRequestResultJNI: SessionRequestResultJNI)
}
