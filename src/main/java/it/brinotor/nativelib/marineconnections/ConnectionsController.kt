/*
 * Extends the live-location receiver list controller with paired add and remove methods for
 * connection-model listeners and connections-list listeners.
 */
package it.brinotor.nativelib.marineconnections

interface ConnectionsController : ShareLiveLocationReceiverListController {
    fun addConnectionModelListener(listener: ConnectionModelListener)
    fun removeConnectionModelListener(listener: ConnectionModelListener)

    fun addConnectionsListListener(listener: ConnectionsListListener)
    fun removeConnectionsListListener(listener: ConnectionsListListener)
}
