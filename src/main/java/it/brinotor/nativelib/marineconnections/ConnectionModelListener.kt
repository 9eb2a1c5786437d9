/*
 * Receives a MarineConnectionModel each time a connection model change is reported.
 */
package it.brinotor.nativelib.marineconnections

import uv.models.MarineConnectionModel

interface ConnectionModelListener {
    fun onConnectionModelChanged(model: MarineConnectionModel)
}
