/*
 * Callback, usable as a lambda, told when location sharing turns on or off.
 */
package it.brinotor.sharelivelocation

fun interface ShareLiveLocationSessionListener {
    fun onSharingChanged(isSharing: Boolean)
}
