/*
 * Carries the outcome of a session request: success, or an error.
 */
package it.brinotor.nativelib.marineconnections

import it.brinotor.sharelivelocation.SessionErrorCode

/**
 * Defaults to success, with no error code and no message.
 */
data class SessionRequestResult(val success: Boolean = true, val errorCode: SessionErrorCode? = null, val error: String? = null)
