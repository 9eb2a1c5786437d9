/*
 * Receives error events and decoded profile updates from a public profile controller.
 */
package it.brinotor.nativelib.marineconnections

import it.brinotor.common.Event
import it.brinotor.publicprofile.PublicProfile

interface PublicProfileListener {
    fun onError(error: Event<String>)

    fun onProfileUpdate(publicProfile: PublicProfile)
}
