/*
 * Screen state: connections, ui type, a view error defaulting to NONE, and an empty-default query.
 */
package it.brinotor.settings.marineconnection

import uv.models.MarineConnectionsModel

data class MarineConnectionData(

    val connectionsModel: MarineConnectionsModel,

    val onViewError: OnViewError = OnViewError.NONE,

    val uiType: MarineConnectionUIType,

    val searchQuery: String = ""

)
