/*
 * Callback that receives the full list of connection models after each change.
 */
package it.brinotor.nativelib.marineconnections

import uv.models.MarineConnectionModel

interface ConnectionsListListener {
    fun onConnectionsListChanged(connections: List<MarineConnectionModel>)
}
