/*
 * Connects connection actions to a native peer through JNI. init and destroy create and release
 * the peer, connectWith runs in native code, and errors come back through onError. An error
 * reaches the listeners only while notificationsEnabled is true. Both listener-set changes and the
 * fan-out to listeners run as coroutines on the supplied dispatcher.
 */
package it.brinotor.marineconnection

import androidx.annotation.Keep
import it.brinotor.common.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConnectionsActionsControllerSdk(dispatcher: CoroutineDispatcher) : ConnectionsActionsController {
    private val listeners = mutableSetOf<ConnectionsActionsErrorListener>()
    private val scope = CoroutineScope(dispatcher)
    var notificationsEnabled = false

    @Keep
    private var nativePeer: Long = 0

    private external fun initPeer()
    private external fun destroyPeer()

    override external fun connectWith(guid: String)

    @Keep
    private fun onError(error: String) {
        if (notificationsEnabled) {
            val event = Event<String>(error)
            scope.launch {
                listeners.forEach {
                    it.onError(event)
                }
            }
        }
    }

    override fun removeListener(listener: ConnectionsActionsErrorListener) {
        scope.launch {
            listeners.remove(listener)
        }
    }

    /**
     * The set changes inside a coroutine rather than at once, so a new listener is seen only after
     * the dispatcher has run that coroutine.
     */
    override fun addListener(listener: ConnectionsActionsErrorListener) {
        scope.launch {
            listeners.add(listener)
        }
    }

    override fun enableNotifications() {
        notificationsEnabled = true
    }

    override fun disableNotifications() {
        notificationsEnabled = false
    }

    override fun destroy() {
        destroyPeer()
    }

    override fun init() {
        initPeer()
    }
}
