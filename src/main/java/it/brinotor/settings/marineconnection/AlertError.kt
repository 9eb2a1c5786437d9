/*
 * Defines a fixed set of alert error kinds, including a NONE entry.
 */
package it.brinotor.settings.marineconnection

enum class AlertError {
    NONE,
    CONNECT_REQUEST_DENIED,
    CONNECT_SERVER_ERROR,
    CONNECT_NETWORK_ERROR,
    LIST_DECLINE_ACCEPT_DENIED
}
