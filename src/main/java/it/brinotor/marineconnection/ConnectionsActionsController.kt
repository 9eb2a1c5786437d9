/*
 * Declares what a connections-action backend offers: error listeners, a notification switch,
 * connecting to a guid, and init/destroy.
 */
package it.brinotor.marineconnection

interface ConnectionsActionsController {
    fun removeListener(listener: ConnectionsActionsErrorListener)
    fun addListener(listener: ConnectionsActionsErrorListener)

    fun enableNotifications()
    fun disableNotifications()
    fun connectWith(guid: String)
    fun init()
    fun destroy()
}
