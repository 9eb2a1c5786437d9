/*
 * Contract for a profile's connections source: listeners get the updates that fetch calls request,
 * between init and destroy.
 */
package it.brinotor.publicprofile

interface PublicProfileConnectionsController {

    fun addListener(listener: PublicProfileConnectionsListener)

    fun removeListener(listener: PublicProfileConnectionsListener)

    fun init()

    fun destroy()

    fun fetchConnections()

    fun fetchConnectionInfo(connectionGuid: String)

}
