/*
 * Reports whether connectivity is present and lets callers subscribe to changes.
 */
package it.brinotor.sharedata

interface ConnectivityRepository {

    fun isConnected(): Boolean

    fun addConnectivityListener(listener: () ->Unit)

    fun removeConnectivityListener(listener: () ->Unit)
}
