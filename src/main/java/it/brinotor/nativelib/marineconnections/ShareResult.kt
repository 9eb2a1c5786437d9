/*
 * Outcome of a share call: success and server-error flags.
 */
package it.brinotor.nativelib.marineconnections

data class ShareResult(
    val serverError: Boolean,
    val success: Boolean
)
