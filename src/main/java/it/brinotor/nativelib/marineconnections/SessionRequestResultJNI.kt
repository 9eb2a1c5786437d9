/*
 * Serializable session request outcome, tagged with a guid, with integer error code.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.serialization.Serializable

/**
 * When decoding, absent fields take these defaults: an empty guid, success, -1, and an empty
 * error.
 */
@Serializable
data class SessionRequestResultJNI(val guid: String = "", val success: Boolean = true, val errorCode: Int = -1, val error: String = "")
