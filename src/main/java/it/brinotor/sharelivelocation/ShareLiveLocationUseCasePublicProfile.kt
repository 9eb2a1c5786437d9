/*
 * Tracks whether a live-location session is running for one profile's user, and starts or stops
 * sessions for that user through the shared controller. start registers sessionListener with the
 * controller, and each status callback recomputes isSharing and passes it to the optional
 * listener; stop removes it again. setListener sends the last known value at once, so a listener
 * attached late still sees the current state.
 */
package it.brinotor.sharelivelocation

import android.content.Context
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCase
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.SessionRequestResult
import it.brinotor.nativelib.marineconnections.Sessions

class ShareLiveLocationUseCasePublicProfile(
    context: Context,
    ussuc: UserSubscriptionStatusUseCase,
    private val controller: LiveTrackSessionController,
    guid: String?
) : BaseUseCase(context, ussuc, controller), ShareLiveLocationUseCase
{
    private var listener: ShareLiveLocationSessionListener? = null

    private var isSharing = false
    // The profile's user: the one a session is started for.
    private val subscriberGuids = listOfNotNull(guid).toMutableSet()

    val sessionListener = object : LiveTrackAllSessionsListener {
        override fun onSessionsStatusChanged(sessions: Sessions) {
            // True only when a reported subscriber is in subscriberGuids and sharing is not
            // already running from another device; with a null guid the set is empty, so this
            // stays false.
            isSharing =
                subscriberGuids.intersect(sessions.subscribersGuid).isNotEmpty() &&
                        !sessions.isAlreadySharingFromAnotherDevice
            listener?.onSharingChanged(isSharing)
        }
    }

    override fun start() {
        controller.addListener(sessionListener)
    }

    override fun stop() {
        controller.removeListener(sessionListener)
    }

    override fun setListener(listener: ShareLiveLocationSessionListener?) {
        this.listener = listener
        listener?.onSharingChanged(isSharing)
    }

    override fun requestSessionRestart(): SessionRequestResult {
        // Sessions start only when checkSessionRequest(true) succeeds; otherwise its failing
        // result is returned as is, and no share event is logged.
        val result = checkSessionRequest(true)
        if(result.success)
        {
            logShareEvent(subscriberGuids.size, "public_profile")
            return controller.startSessions(*subscriberGuids.toTypedArray())
        }
        else
            return result
    }

    override fun requestSessionStop(): SessionRequestResult {
        return controller.stopSession(*subscriberGuids.toTypedArray())
    }

    override fun resetSession() {
        controller.fetchSessions()
    }
}
