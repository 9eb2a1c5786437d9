/*
 * Contract for a live location sharing session: start and stop, a location availability check, a
 * listener, and session requests that return a SessionRequestResult or may throw.
 */
package it.brinotor.sharelivelocation

import it.brinotor.nativelib.marineconnections.SessionRequestResult

interface ShareLiveLocationUseCase {
    fun start()
    fun stop()
    fun isLocationAvailable(): Boolean
    fun resetSession()
    fun setListener(listener: ShareLiveLocationSessionListener?)
    @Throws
    fun requestSession(): SessionRequestResult
    @Throws
    fun requestSessionRestart(): SessionRequestResult
    @Throws
    fun requestSessionStop(): SessionRequestResult
}
