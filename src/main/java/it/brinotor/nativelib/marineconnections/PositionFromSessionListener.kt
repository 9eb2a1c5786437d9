/*
 * Callback for a lookup keyed by session id: success returns a Position, and failure returns an
 * integer error code.
 */
package it.brinotor.nativelib.marineconnections

interface PositionFromSessionListener {
    fun onPositionFromSessionSuccess(sessionId: String, position: Position)
    fun onPositionFromSessionError(sessionId: String, error: Int)
}
