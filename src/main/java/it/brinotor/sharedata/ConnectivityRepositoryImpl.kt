/*
 * Tracks whether the app is online and forwards network changes to the subscribers kept by the
 * base repository. The first subscriber causes one shared listener to be registered with the app's
 * ConnectionManager. That listener sends every disconnect, online or offline event to
 * onConnectivityChanged.
 */
package it.brinotor.sharedata

import it.brinotor.BrinotorApplication
import it.brinotor.appcommons.ConnectionState
import it.brinotor.appcommons.Constants
import it.brinotor.common.ConnectionBroadcastReceiver
import it.brinotor.net.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConnectivityRepositoryImpl : BaseConnectivityRepository() {

    /**
     * Registration changes run later on the main thread, so each one sees the listener count when
     * it runs, not when it was called.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    private val connectionListener = object : ConnectionBroadcastReceiver.ConnectionChangeListener {
        override fun onDisconnected() {
            onConnectivityChanged()
        }

        override fun onOnline() {
            onConnectivityChanged()
        }

        override fun onOffline() {
            onConnectivityChanged()
        }

    }

    override fun isConnected(): Boolean {

        // Only ACTIVE_ONLINE counts as connected; every other state stored in Constants gives
        // false.
        return Constants.connectionState == ConnectionState.ACTIVE_ONLINE

    }

    override fun addConnectivityListener(callback: () -> Unit) {
        super.addConnectivityListener(callback)
        mainScope.launch {
            // Going from no subscribers to one registers the shared listener, and an empty list
            // unregisters it.
            if (listeners.isEmpty()) {
                (BrinotorApplication.getConnectionManager() as ConnectionManager).removeConnectionChangeListener(connectionListener)
            } else if (listeners.size == 1){
                (BrinotorApplication.getConnectionManager() as ConnectionManager).addConnectionChangeListener(connectionListener)
            }
        }
    }

    override fun removeConnectivityListener(callback: () -> Unit) {
        super.removeConnectivityListener(callback)
        mainScope.launch {
            // When the last subscriber is removed, the shared listener is unregistered from the
            // ConnectionManager.
            if (listeners.isEmpty()) {
                (BrinotorApplication.getConnectionManager() as ConnectionManager).removeConnectionChangeListener(connectionListener)
            } else if (listeners.size == 1){
                (BrinotorApplication.getConnectionManager() as ConnectionManager).addConnectionChangeListener(connectionListener)
            }
        }
    }
}
