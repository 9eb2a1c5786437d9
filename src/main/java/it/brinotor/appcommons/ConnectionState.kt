package it.brinotor.appcommons

/**
 * Network state kept in Constants.connectionState: online, connected but the servers not reached,
 * or no connection at all.
 */
enum class ConnectionState { UNKNOWN, ACTIVE_ONLINE, ACTIVE_AND_OFFLINE, CONNECTION_GONE }
