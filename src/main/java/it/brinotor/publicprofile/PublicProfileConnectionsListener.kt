/*
 * Declares callbacks for a whole connection list update and for a single changed connection;
 * `@Keep` preserves these names through code shrinking.
 */
package it.brinotor.publicprofile

import androidx.annotation.Keep
import uv.models.MarineConnectionModel

@Keep
interface PublicProfileConnectionsListener {
    fun onConnectionsListUpdate(connections: List<MarineConnectionModel>)
    fun onConnectionUpdate(connection: MarineConnectionModel)
}
