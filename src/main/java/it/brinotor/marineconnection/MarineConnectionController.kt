package it.brinotor.marineconnection

import androidx.annotation.Keep

@Keep
interface MarineConnectionController {
    fun initMenuPeer(watcher : MenuConnectionInterface)
    fun initErrorPeer(watcher : MarineConnectionErrorsInterface)
    fun destroyMenuPeer()
    fun destroyErrorPeer()
    fun getConnectionsCounter()
    fun fetchConnections()
    fun acceptRequest(guid : String)
    fun declineRequest(guid : String)
    fun connectWith(guid : String)
    fun initConnectionsPeer(watcher : MarineConnectionsInterface)
    fun destroyConnectionsPeer()
    fun search(text : String)
    fun trySearch(text : String)
    fun fetchUserInfo(guid : String)
}
