package it.brinotor.marineconnection

import androidx.annotation.Keep

/**
 * fetchUserImage returns nothing; results reach only watchers added through addWatcher.
 */
@Keep
interface MarineConnectionsImageController {
    fun addWatcher(watcher : MarineConnectionsImageInterface)
    fun removeWatcher(watcher : MarineConnectionsImageInterface)
    fun fetchUserImage(guid: String)
}
