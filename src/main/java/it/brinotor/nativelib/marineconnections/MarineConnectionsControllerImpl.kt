/*
 * Connects Kotlin to a native library for marine connections. The external functions have native
 * bodies and come in groups: one for connections, one for errors and one for the menu. Each group
 * is started with a watcher and has its own destroy call. The private methods take a watcher and
 * JSON text, decode it into MarineConnectionModel objects, and pass the typed result to that
 * watcher.
 */
package it.brinotor.nativelib.marineconnections

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.brinotor.marineconnection.MarineConnectionController
import it.brinotor.marineconnection.MarineConnectionErrorsInterface
import it.brinotor.marineconnection.MarineConnectionsInterface
import it.brinotor.marineconnection.MenuConnectionInterface
import unnamed.DataClassHashHelpers
import uv.models.MarineConnectionModel

class MarineConnectionsControllerImpl: MarineConnectionController {

    /**
     * These peer fields start at zero, and no Kotlin code in this class reads or changes them.
     */
    private var connectionsPeer:Long = 0
    private var menuPeer:Long = 0

    private var errorPeer:Long = 0

    /**
     * The native library must be loaded before any external function here is called, or the JVM
     * throws UnsatisfiedLinkError.
     */
    override external fun initConnectionsPeer(watcher: MarineConnectionsInterface)
    override external fun getConnectionsCounter()
    override external fun connectWith(guid: String)
    override external fun acceptRequest(guid: String)
    override external fun declineRequest(guid: String)
    override external fun fetchConnections()
    override external fun search(text: String)
    override external fun trySearch(text: String)
    override external fun fetchUserInfo(guid: String)
    override external fun destroyConnectionsPeer()

    override external fun initErrorPeer( watcher: MarineConnectionErrorsInterface )
    override external fun destroyErrorPeer( )

    override external fun initMenuPeer(watcher: MenuConnectionInterface)
    override external fun destroyMenuPeer()

    private fun refresh( callback: MarineConnectionsInterface, data: String ) {
        // If parse returns something other than a MarineConnectionModel, this cast throws
        // ClassCastException and modelUpdated is never called.
        val model: MarineConnectionModel = DataClassHashHelpers.parse(MarineConnectionModel::class.java, data) as MarineConnectionModel
        callback.modelUpdated(model)
    }

    private fun connections( callback: MarineConnectionsInterface, data : String, pendings: String ) {
        // The anonymous TypeToken subclass keeps the generic list type that erasure would drop, so
        // Gson builds MarineConnectionModel objects rather than maps.
        val listType = object :
            TypeToken<ArrayList<MarineConnectionModel?>?>() {}.type
        // Both strings must be JSON arrays. Gson returns null for empty text, which fails the
        // non-null declaration here before the callback runs.
        val conn: ArrayList<MarineConnectionModel> = Gson().fromJson(data, listType)
        val pend: ArrayList<MarineConnectionModel> = Gson().fromJson(pendings, listType)
        callback.connections(conn, pend)
    }

    private fun searchCompleted( callback: MarineConnectionsInterface, data : String ) {
        val listType = object :
            TypeToken<ArrayList<MarineConnectionModel?>?>() {}.type
        val result: ArrayList<MarineConnectionModel> = Gson().fromJson(data, listType)
        callback.searchCompleted( result )
    }

}
