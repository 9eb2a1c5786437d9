/*
 * Implements the connections controller over a native peer: init creates the peer for the profile
 * guid, the fetch calls are native, and the native side calls back with JSON. That JSON is parsed
 * and delivered to the listeners. Parsing runs on the caller's thread, while delivery and every
 * change to the listener set run as coroutines on the given dispatcher. destroy cancels that scope
 * before releasing the peer.
 */
package it.brinotor.publicprofile

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import unnamed.DataClassHashHelpers

import uv.models.MarineConnectionModel

class PublicProfileConnectionsControllerSdk(private val guid: String,
                                            dispatcherMain: CoroutineDispatcher) : PublicProfileConnectionsController {

    private val scope: CoroutineScope
    private val listeners = mutableSetOf<PublicProfileConnectionsListener>()
    @Keep
    private var nativePeer: Long = 0

    init {
        scope = CoroutineScope(dispatcherMain)
    }

    private external fun initPeer(guid: String)

    private external fun destroyPeer()

    override external fun fetchConnections()

    override external fun fetchConnectionInfo(connectionGuid: String)


    override fun addListener(listener: PublicProfileConnectionsListener) {
        // Changes go through the scope so they run on the same dispatcher as deliveries; after
        // destroy they no longer run.
        scope.launch {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: PublicProfileConnectionsListener) {
        scope.launch {
            listeners.remove(listener)
        }
    }


    // Called by the native peer with a JSON-encoded connection
    @Keep
    private fun onConnectionUpdate(connectionJson: String) {
        val connection = DataClassHashHelpers.fromJson(MarineConnectionModel::class.java, connectionJson) as MarineConnectionModel
        scope.launch {
            listeners.forEach {
                it.onConnectionUpdate(connection)
            }
        }
    }

    // Called by the native peer with a JSON-encoded list of connections
    @Keep
    private fun onConnectionsListUpdate(connectionList: String) {
        // The TypeToken subclass keeps the element type, so Gson builds MarineConnectionModel
        // objects instead of generic maps.
        val type = object : TypeToken<ArrayList<MarineConnectionModel>>() {}.type
        val connections = Gson().fromJson<ArrayList<MarineConnectionModel>>(connectionList, type)

        scope.launch {
            listeners.forEach {
                it.onConnectionsListUpdate(connections)
            }
        }
    }

    override fun init() {
        initPeer(guid)
    }

    override fun destroy() {
        // Cancelling first drops any pending deliveries before the peer goes away.
        scope.cancel()
        destroyPeer()
    }
}
