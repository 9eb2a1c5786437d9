/*
 * Ties one profile guid to native profile operations and reports results back to listeners. Each
 * public method sends the stored guid to its native counterpart, and native callbacks bring back
 * errors and profile JSON. The native peer is created by init when the first listener is added and
 * destroyed when the last one is removed. Listener changes, callback delivery and the fetch and
 * invalidate calls run on Dispatchers.Main. The accept, cancel, connect, decline and
 * deleteConnection calls go to native code on the caller's thread.
 */
package it.brinotor.nativelib.marineconnections

import androidx.annotation.Keep
import it.brinotor.common.Event
import it.brinotor.publicprofile.PublicProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

internal class PublicProfileControllerImpl(
    private val guid: String
) : PublicProfileController {
    private var nativePeer: Long = 0

    private val listeners = mutableSetOf<PublicProfileListener>()

    private val controllerMainScope = CoroutineScope(Dispatchers.Main)

    private external fun accept(guid: String)

    private external fun cancel(guid: String)

    private external fun connect(guid: String)

    private external fun decline(guid: String)

    private external fun deleteConnection(guid: String)

    private external fun destroy(nativePeer: Long)

    private external fun fetchProfile(guid: String)

    private external fun init(): Long

    private external fun invalidateActivitiesCache(guid: String)

    private external fun invalidateBoatSettingsCache(guid: String)

    @Keep
    private fun onError(error: String, guid: String) {
        // Native callbacks carry a guid, and errors for any other profile are ignored.
        if (this.guid == guid) {
            with(Event<String>(error)) {
                controllerMainScope.launch {
                    listeners.forEach { listener ->
                        listener.onError(this@with)
                    }
                }
            }
        }
    }
    @Keep
    private fun onProfileNotificationReceived(json: String) {
        // The whole JSON is decoded before the guid check, so a notification for another profile
        // is still parsed before it is dropped.
        with(Json.decodeFromString(PublicProfile.serializer(), json)) {
            if (this@PublicProfileControllerImpl.guid == guid) {
                controllerMainScope.launch {
                    listeners.forEach { listener ->
                        listener.onProfileUpdate(this@with)
                    }
                }
            }
        }
    }

    override fun accept() {
        accept(guid)
    }

    override fun addListener(publicProfileListener: PublicProfileListener) {
        controllerMainScope.launch {
            // Example: an empty set grows from 0 to 1 and init runs, while adding a second
            // listener, or one already present, leaves init uncalled.
            val currentSize = listeners.size
            listeners.add(publicProfileListener)
            // The native peer is created when the first listener is registered
            if (currentSize == 0 && listeners.size == 1) nativePeer = init()
        }
    }

    override fun cancel() {
        cancel(guid)
    }

    override fun connect() {
        connect(guid)
    }

    override fun decline() {
        decline(guid)
    }

    override fun deleteConnection() {
        deleteConnection(guid)
    }

    override fun fetchProfile() {
        controllerMainScope.launch {
            fetchProfile(guid)
        }
    }

    override fun invalidateActivitiesCache() {
        controllerMainScope.launch {
            invalidateActivitiesCache(guid)
        }
    }

    override fun invalidateBoatSettingsCache() {
        controllerMainScope.launch {
            invalidateBoatSettingsCache(guid)
        }
    }

    override fun removeListener(publicProfileListener: PublicProfileListener) {
        controllerMainScope.launch {
            val removed = listeners.remove(publicProfileListener)
            // remove returns false for an unknown listener, so the peer is only destroyed when a
            // real removal empties the set.
            if (removed && listeners.isEmpty()) {
                destroy(nativePeer)
                // Resetting the handle to 0 lets the next first listener create a fresh peer
                // through init.
                nativePeer = 0
            }
        }
    }
}
