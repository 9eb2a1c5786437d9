package it.brinotor.sharedata

import it.brinotor.marineconnection.ConnectionsCallback

/**
 * Implementations resolve dynamic-link connection ids and load connections on demand.
 */
interface ShareDynamicLinkController {
    /**
     * Resolves the connection id to the connection guid for a dynamic link
     */
    fun resolveGuid(connectionId: String): String

    /**
     * Fetches the marine connections and passes the outcome to the callback
     */
    fun fetchConnections(callback: ConnectionsCallback)
}
