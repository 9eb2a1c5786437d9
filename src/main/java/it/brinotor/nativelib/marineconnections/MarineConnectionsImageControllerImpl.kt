/*
 * Creates one native image peer while at least one watcher is registered and sends image results
 * to every watcher. Each public call posts its work to the main dispatcher. This keeps the watcher
 * set and nativePeer on the main thread, handled in the order the calls are posted. A watcher
 * should be added before fetchUserImage is called, so that a native peer exists.
 */
package it.brinotor.nativelib.marineconnections

import androidx.annotation.Keep
import it.brinotor.marineconnection.MarineConnectionsImageController
import it.brinotor.marineconnection.MarineConnectionsImageInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarineConnectionsImageControllerImpl: MarineConnectionsImageController {

    private var nativePeer : Long = 0

    private val watchers = mutableSetOf<MarineConnectionsImageInterface>()
    private val mainScope = CoroutineScope(Dispatchers.Main)

    private external fun init(): Long
    private external fun destroy(peer: Long)

    private external fun fetchImage(guid: String)

    override fun addWatcher(watcher: MarineConnectionsImageInterface) {
        mainScope.launch {
            val watchersCount = watchers.size
            watchers.add(watcher)
            // Comparing the size before and after the add creates the peer only when the count
            // goes from 0 to 1. Adding the same watcher again leaves the size unchanged, so init
            // is not called a second time.
            if (watchersCount == 0 && watchers.size == 1) {
                nativePeer = init()
            }
        }
    }

    override fun fetchUserImage(guid: String) {
        mainScope.launch {
            fetchImage(guid)
        }
    }

    @Keep
    fun onPublicUserImage(guid: String, path: String) {
        mainScope.launch {
            watchers.forEach { it.publicUserImage(guid, path) }
        }
    }

    override fun removeWatcher(watcher: MarineConnectionsImageInterface) {
        mainScope.launch {
            watchers.remove(watcher)
            if (watchers.isEmpty()) {
                // The zero check skips destroy when no peer exists, for example when removing a
                // watcher that was never added.
                if (nativePeer != 0L) destroy(nativePeer)
                nativePeer = 0L
            }
        }
    }

}
