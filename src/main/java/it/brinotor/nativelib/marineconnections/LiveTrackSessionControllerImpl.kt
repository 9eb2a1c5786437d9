/*
 * Connects a native live-track engine to Kotlin callers. The constructor attaches a native peer,
 * and finalize detaches it. Native code calls the @Keep methods with JSON, which is decoded on the
 * calling thread and then handed to listeners. The session snapshot, the listener set and the
 * pending position listener change only inside coroutines on the main dispatcher. startSessions
 * blocks its caller until onSessionRequestResult has reported every requested guid, and a consent
 * observer stops sessions whenever a consent fetch does not grant marine live tracking.
 */
package it.brinotor.nativelib.marineconnections

import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import androidx.lifecycle.Observer
import it.brinotor.BrinotorApplication
import it.brinotor.account.ConsentsManager
import it.brinotor.account.ConsentsStatus
import it.brinotor.background.BackgroundGpsManager
import it.brinotor.sharelivelocation.SessionErrorCode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class LiveTrackSessionControllerImpl : LiveTrackSessionController {
    /**
     * Handle returned by attach() and passed back to detach() in finalize.
     */
    private var nativePeer: Long = 0
    private val globalListeners = mutableSetOf<LiveTrackAllSessionsListener>()
    /**
     * Holds one pending request: a new request replaces the previous one, and the first success or
     * error clears it.
     */
    private var positionFromSessionListener: PositionFromSessionListener? = null
    /**
     * Copy-on-write because onSessionRequestResult iterates this set on the native callback's
     * thread while startSessions adds and removes entries from its own thread.
     */
    private val requestListeners: MutableSet<LiveTrackRequestListener> = CopyOnWriteArraySet()
    /**
     * Replaced only on the main dispatcher; isSharingFromThisDevice and
     * isAlreadySharingFromAnotherDevice read it without switching threads.
     */
    private var sessions = Sessions()
    private val controllerMainScope = CoroutineScope(Dispatchers.Main)
    private val consentObserver = Observer<ConsentsStatus> { status ->
        when(status.event) {
            "consents_get_succeded" -> {
                // A missing consent counts as withdrawn
                if (status.consents?.marineLiveTrackConsent != true) {
                    // Passes false, so the stop is not limited to this device, unlike
                    // stopAllSessions, which passes true.
                    stopAllLiveTrackSessions(false)
                }
            }
        }
    }

    private external fun attach(): Long
    private external fun detach(nativePeer: Long)
    private external fun startLiveTrackSession(guid: String)
    private external fun stopLiveTrackSession(guid: String)
    private external fun stopAllLiveTrackSessions(onlyFromMyDevice: Boolean)
    private external fun stopLiveTrackPointsSharing()
    private external fun getPositionForSession(sessionId: String)
    private external fun fetchLiveTrackSessions(sendCachedData: Boolean)

    init {
        nativePeer = attach()
        ConsentsManager.getInstance().liveData.observeForever(consentObserver)
    }

    @Keep
    private fun onSessionsChanged(json: String) {
        // A malformed payload throws here, on the callback thread, before any coroutine is
        // launched.
        val newSessions = Json.decodeFromString<Sessions>(json)
        val oldSessions = sessions
        controllerMainScope.launch {
            sessions = newSessions
            // Background GPS is started only when the snapshot differs from the previous one and
            // this device is the one sharing.
            if(oldSessions != sessions && isSharingFromThisDevice()) {
                BrinotorApplication.backgroundGpsManager.execute(BackgroundGpsManager.ServiceType.ShareLiveLocation, BackgroundGpsManager.Action.Start)
            }
            globalListeners.forEach {
                // Each listener gets its own copy, so one listener's changes cannot reach the
                // others or the stored snapshot.
                it.onSessionsStatusChanged(newSessions.copy())
            }
        }
    }

    @Keep
    private fun onPositionForSessionSuccess(json: String) {
        val jni = Json.decodeFromString<LiveTrackPositionJNI>(json)
        controllerMainScope.launch {
            positionFromSessionListener?.onPositionFromSessionSuccess(jni.sessionId, jni.position)
            positionFromSessionListener = null
        }
    }

    @Keep
    private fun onPositionForSessionError(json: String) {
        val jni = Json.decodeFromString<LiveTrackPositionErrorJNI>(json)
        controllerMainScope.launch {
            positionFromSessionListener?.onPositionFromSessionError(jni.sessionId, jni.error)
            positionFromSessionListener = null
        }
    }

    @Keep
    private fun onSessionRequestResult(json: String) {
        val jni = Json.decodeFromString<SessionRequestResultJNI>(json)
        // Runs synchronously on the callback thread, which is where the latch in startSessions
        // gets counted down.
        requestListeners.forEach {
            it.onRequestResult(jni)
        }
    }

    override fun getPositionFromSession(sessionId: String, positionFromSessionListener: PositionFromSessionListener) {
        controllerMainScope.launch {
            // The listener is set and the native request is made in the same coroutine, so they
            // stay ordered relative to cancelPositionFromSession.
            this@LiveTrackSessionControllerImpl.positionFromSessionListener = positionFromSessionListener
            getPositionForSession(sessionId)
        }
    }

    // Blocks until every requested session has reported a result
    @WorkerThread
    override fun startSessions(vararg guids: String): SessionRequestResult {
        var result = SessionRequestResult()
        // Duplicate guids collapse: for startSessions("a", "a"), native is called twice, but one
        // result for "a" empties this set and releases the latch.
        val guidsRequests = guids.toMutableSet()
        val latch = CountDownLatch(1)
        val listener = object : LiveTrackRequestListener {
            override fun onRequestResult(sessionRequestResultJNI: SessionRequestResultJNI) {
                guidsRequests.remove(sessionRequestResultJNI.guid)
                if (sessionRequestResultJNI.success == false) {
                    // Unknown error codes map to GENERIC, and a later failure overwrites an
                    // earlier one; successes leave the default result.
                    val code = SessionErrorCode.values().firstOrNull { it.value == sessionRequestResultJNI.errorCode } ?: SessionErrorCode.GENERIC
                    result = SessionRequestResult(
                            success = false,
                            errorCode = code,
                            error = sessionRequestResultJNI.error
                    )
                }
                if (guidsRequests.isEmpty()) {
                    latch.countDown()
                }
            }
        }
        // Registered before the native calls, so a result reported during startLiveTrackSession is
        // not missed.
        requestListeners.add(listener)
        guids.forEach {
            startLiveTrackSession(it)
        }
        // With no guids, no result will ever arrive, so waiting is skipped.
        if (guids.isNotEmpty()) {
            // Has no timeout; it returns only after every distinct guid has reported.
            latch.await()
        }
        requestListeners.remove(listener)
        return result
    }

    override fun stopAllSessions(): SessionRequestResult {
        // Returns a default result immediately, without waiting for native confirmation.
        stopAllLiveTrackSessions(true)
        return SessionRequestResult()
    }

    override fun stopSession(vararg guids: String): SessionRequestResult {
        guids.forEach {
            stopLiveTrackSession(it)
        }
        return SessionRequestResult()
    }

    override fun fetchSessions(sendCachedData: Boolean) {
        fetchLiveTrackSessions(sendCachedData)
    }

    override fun addListener(listener: LiveTrackAllSessionsListener, cachedFlag: Boolean) {
        controllerMainScope.launch {
            // The cached snapshot is delivered before the listener joins the set, so it sees the
            // current state first and later changes after that.
            if (cachedFlag) listener.onSessionsStatusChanged(sessions.copy())
            globalListeners.add(listener)
        }
    }

    override fun removeListener(listener: LiveTrackAllSessionsListener) {
        controllerMainScope.launch {
            globalListeners.remove(listener)
        }
    }

    override fun cancelPositionFromSession() {
        controllerMainScope.launch {
            positionFromSessionListener = null
        }
    }

    override fun clearLiveTrackSessionController() {
        stopLiveTrackPointsSharing()
    }

    override fun isSharingFromThisDevice(): Boolean {
        // For example, one subscriber guid with the other-device flag false gives true; the same
        // subscriber with the flag true gives false.
        return sessions.subscribersGuid.isNotEmpty() && !sessions.isAlreadySharingFromAnotherDevice
    }

    override fun isAlreadySharingFromAnotherDevice(): Boolean {
        return sessions.isAlreadySharingFromAnotherDevice
    }

    fun finalize() {
        // The observer is removed and the native peer is released only when the garbage collector
        // finalizes this object.
        ConsentsManager.getInstance().liveData.removeObserver(consentObserver)
        detach(nativePeer)
    }
}
