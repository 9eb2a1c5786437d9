/*
 * Merges a public profile with the live-track position of its owner and passes the result to
 * listener. publicProfileListener stores each incoming profile, and sessionsListener replaces the
 * guid-to-position map. Both then call notifyProfileUpdate, which looks up the stored profile's
 * guid in that map and sends PublicProfile.withPosition. Nothing is sent until a first profile
 * arrives.
 */
package it.brinotor.publicprofile

import it.brinotor.common.Event
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.Position
import it.brinotor.nativelib.marineconnections.PublicProfileController
import it.brinotor.nativelib.marineconnections.PublicProfileListener
import it.brinotor.nativelib.marineconnections.Sessions
import java.util.LinkedHashMap

class PublicProfilePageUseCaseImpl(
    val publicProfileController: PublicProfileController,
    val sessionController: LiveTrackSessionController,
    val guid: String,
) : PublicProfilePageUseCase {

    private var profile: PublicProfile? = null
    private val publisherPositions: LinkedHashMap<String, Position?> = linkedMapOf()

    var listener: PublicProfilePageUseCaseListener? = null

    val publicProfileListener = object : PublicProfileListener {
        override fun onProfileUpdate(profile: PublicProfile) {
            this@PublicProfilePageUseCaseImpl.profile = profile
            notifyProfileUpdate()
        }

        // Errors are ignored
        override fun onError(error: Event<String>) {
        }
    }

    val sessionsListener = object : LiveTrackAllSessionsListener {
        override fun onSessionsStatusChanged(sessions: Sessions) {
            // Clearing before copying drops publishers absent from the new sessions, so their
            // position becomes null on the next update.
            publisherPositions.clear()
            publisherPositions.putAll(sessions.publishersGuidPosition)
            notifyProfileUpdate()
        }
    }

    private fun notifyProfileUpdate() {
        listener?.onProfileUpdate(
            PublicProfile.withPosition(
                profile ?: return, publisherPositions[profile?.guid], // would fallback to null
            ),
        )
    }
}
