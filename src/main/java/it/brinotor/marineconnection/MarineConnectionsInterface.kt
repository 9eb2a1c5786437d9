/*
 * Callback contract through which marine-connection results reach a view: connected and requested
 * lists, search start and outcome, empty results, server or network errors, too-short queries and
 * single model updates.
 */
package it.brinotor.marineconnection

import androidx.annotation.Keep
import uv.models.MarineConnectionModel

@Keep
interface MarineConnectionsInterface {

    fun connections(connected: ArrayList<MarineConnectionModel>, requests: ArrayList<MarineConnectionModel>)

    fun searchStarted()

    fun searchCompleted(list: ArrayList<MarineConnectionModel>)

    fun noSearchResults()

    fun noConnectionResults()

    fun onViewServerError()

    fun onViewNetworkError()

    fun notEnoughChars()

    fun modelUpdated(marineConnectionModel: MarineConnectionModel)

}
