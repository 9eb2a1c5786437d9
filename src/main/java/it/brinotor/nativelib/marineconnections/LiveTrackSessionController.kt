/*
 * Declares the operations of a live-track session controller: subscribing to session updates,
 * fetching sessions, starting and stopping sessions by guid, requesting one session's position,
 * and checking which device is sharing.
 */
package it.brinotor.nativelib.marineconnections

interface LiveTrackSessionController {
    fun addListener(listener: LiveTrackAllSessionsListener, cachedFlag: Boolean = true)
    fun cancelPositionFromSession()
    fun clearLiveTrackSessionController()
    fun fetchSessions(sendCachedData: Boolean = true)
    fun getPositionFromSession(sessionId: String, positionFromSessionListener: PositionFromSessionListener)
    fun isAlreadySharingFromAnotherDevice(): Boolean
    fun isSharingFromThisDevice(): Boolean
    fun removeListener(listener: LiveTrackAllSessionsListener)
    fun startSessions(vararg guids: String): SessionRequestResult
    fun stopSession(vararg guids: String): SessionRequestResult
    fun stopAllSessions(): SessionRequestResult
}
