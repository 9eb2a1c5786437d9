/*
 * Reports whether any live-location session is running and offers only a stop-all action. start
 * and stop add and remove sessionListener on the controller. Each status update is recomputed into
 * isSharing and passed to the optional listener, and setListener replays the current value.
 */
package it.brinotor.sharelivelocation

import android.content.Context
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCase
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.SessionRequestResult
import it.brinotor.nativelib.marineconnections.Sessions

class ShareLiveLocationUseCaseQuickInfo(
    context: Context,
    ussuc: UserSubscriptionStatusUseCase,
    private val controller: LiveTrackSessionController
) : BaseUseCase(context, ussuc, controller), ShareLiveLocationUseCase
{
    private var listener: ShareLiveLocationSessionListener? = null

    private var isSharing = false

    val sessionListener = object : LiveTrackAllSessionsListener {
        override fun onSessionsStatusChanged(sessions: Sessions) {
            // Any subscriber counts here, not just a chosen one, unless sharing already runs from
            // another device.
            isSharing =
                sessions.subscribersGuid.isNotEmpty() &&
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
        // Only the check runs; no session is started from here, whatever the check returns.
        return checkSessionRequest(false)
    }

    override fun requestSessionStop(): SessionRequestResult {
        // Stops every session, then reports a non-success NO_OP result whatever the controller
        // did.
        controller.stopAllSessions()
        return SessionRequestResult(false, SessionErrorCode.NO_OP)
    }

    override fun resetSession() {
        controller.fetchSessions()
    }
}
