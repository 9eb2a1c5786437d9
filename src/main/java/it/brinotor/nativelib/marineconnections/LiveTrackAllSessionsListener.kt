/*
 * Callback contract that hands an implementer a Sessions value with each status notification.
 */
package it.brinotor.nativelib.marineconnections

interface LiveTrackAllSessionsListener {
  fun onSessionsStatusChanged(sessions: Sessions)
}
