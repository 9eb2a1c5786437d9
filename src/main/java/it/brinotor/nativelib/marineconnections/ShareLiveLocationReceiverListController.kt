/*
 * Contract for a live-location connection receiver: start/stop, fetch connections or images,
 * register change listeners.
 */
package it.brinotor.nativelib.marineconnections

import uv.models.MarineConnectionModel

interface ShareLiveLocationReceiverListController {
    fun fetchImage(guid: String)
    fun fetchConnections()
    fun onMarineConnectionModelListChanged(l: ((List<MarineConnectionModel>) -> Unit)?)
    fun onMarineConnectionModelChanged(l: ((MarineConnectionModel) -> Unit)?)
    fun start()
    fun stop()
}
