/*
 * Keeps OnPermissionGrantedListener callbacks in a concurrent map keyed by request code;
 * notifyListeners calls each stored one but keeps it, so only removeListener drops it.
 */
package it.brinotor.utils

import java.util.concurrent.ConcurrentHashMap

class PermissionManagerImpl : PermissionManager {
    private val listeners =
        ConcurrentHashMap<Int, OnPermissionGrantedListener>()

    override fun addListener(
        requestCode: Int,
        listener: OnPermissionGrantedListener
    ) {
        // Adding under an existing request code replaces the earlier listener.
        listeners[requestCode] = listener
    }

    override fun notifyListeners() {
        for (listener: OnPermissionGrantedListener in listeners.values) {
            listener.onPermissionGranted()
        }
    }

    override fun removeListener(requestCode: Int) {
        listeners.remove(requestCode)
    }
}
