package it.brinotor.marineconnection

/** Receives whether fetching the marine connections succeeded. */
typealias ConnectionsCallback = (Boolean) -> Unit
