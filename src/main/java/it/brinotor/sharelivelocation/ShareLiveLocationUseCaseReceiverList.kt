/*
 * Starts live-location sessions for a set of receivers chosen by the caller. It keeps no sharing
 * state and ignores listeners. setReceivers must therefore run before requestSessionRestart, which
 * sends whatever set is current.
 */
package it.brinotor.sharelivelocation

import android.content.Context
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCase
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.SessionRequestResult

class ShareLiveLocationUseCaseReceiverList(
    context: Context,
    ussuc: UserSubscriptionStatusUseCase,
    private val controller: LiveTrackSessionController
) : BaseUseCase(context, ussuc, controller), ShareLiveLocationUseCase
{
    private val subscriberGuids = mutableSetOf<String>()

    /** The connections the next session is started for. */
    fun setReceivers(guids: Set<String>) {
        // Clearing first replaces the previous choice rather than merging; an empty set makes the
        // next start go out with no guids.
        subscriberGuids.clear()
        subscriberGuids.addAll(guids)
    }

    override fun start() {
        // Empty
    }

    override fun stop() {
        // Empty
    }

    override fun setListener(listener: ShareLiveLocationSessionListener?) {
        // Empty
    }

    override fun requestSessionRestart(): SessionRequestResult {
        val result = checkSessionRequest(true)
        if(result.success)
        {
            logShareEvent(subscriberGuids.size, "gps_location")
            return controller.startSessions(*subscriberGuids.toTypedArray())
        }
        else
            return result
    }

    override fun requestSessionStop(): SessionRequestResult {
        // Nothing is stopped here: the controller is not called.
        return SessionRequestResult()
    }

    override fun resetSession() {
        controller.fetchSessions()
    }
}
